/*
 * Lets a support-library fragment's Rx streams hold each item until the fragment is resumed. Every
 * lifecycle callback, from onAttach to onDetach, pushes a FragmentEvent into a BehaviorSubject.
 * The transformer from avoidStateLoss runs applyAvoidStateLoss on the upstream Observable. That
 * method tags each item with the latest event, routes it through delayUntilResumed in concatMap,
 * and unwraps it with itemOf. The nested Func classes only forward to these static helpers after
 * giving PatchProxy the chance to return a replacement result.
 */
package com.meituan.android.contacts.base.ui.rx;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

/**
 * A fragment that publishes its lifecycle and lets a stream hold its items back until the
 * fragment is resumed, so that no fragment transaction runs after its state was saved.
 */
public class RxBaseFragment extends Fragment {
    /**
     * Replays the latest FragmentEvent to each new subscriber. Until onAttach pushes ATTACH it
     * holds nothing, so withLatestFrom drops any earlier item. Nothing here ever completes it.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Read-only view of the subject. Callers can observe events but cannot emit them.
     */
    public Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /** Items pass at once while the fragment is resumed, else on its next resume. */
    public <T> Observable.Transformer<T, T> avoidStateLoss() {
        // Meant for source.compose(fragment.<T>avoidStateLoss()). Unless patched, a new
        // transformer bound to this fragment is built on each call.
        return AvoidStateLossTransformer.lambdaFactory$(this);
    }

    /**
     * Each item is tagged with the event current when it arrives, may wait inside concatMap, and
     * is unwrapped by map. concatMap runs the inner streams one after another, so a held item
     * delays every later item and order is kept. Example: events RESUME then PAUSE, then item X
     * arrives tagged PAUSE, then STOP, START and RESUME follow. X is emitted at that final RESUME,
     * and anything that arrived after X follows it.
     */
    Observable applyAvoidStateLoss(Observable source) {
        Observable<FragmentEvent> lifecycle = lifecycle();
        return source.withLatestFrom(lifecycle, PairWithLatestEvent.lambdaFactory$())
                .concatMap(DelayUntilResumed.lambdaFactory$(lifecycle))
                .map(TakeItem.lambdaFactory$());
    }

    /**
     * Works from the event recorded with the item. RESUME lets it through immediately. Any other
     * event defers subscription until the lifecycle shows RESUME. Because the subject replays its
     * latest value, a fragment already resumed by then releases the item at once.
     */
    static Observable delayUntilResumed(Observable lifecycle, Pair pair) {
        Observable<Pair> item = Observable.just(pair);
        if (isResume((FragmentEvent) pair.second)) {
            return item;
        }
        // first() stops listening after one RESUME. The subject never completes here, so an item
        // held after the last PAUSE stays pending until the chain is unsubscribed.
        return item.delaySubscription(lifecycle.filter(IsResumeEvent.lambdaFactory$()).first());
    }

    static Object itemOf(Pair pair) {
        return pair.first;
    }

    /**
     * Boxed so IsResumeEvent can return it from a Func1 used as a filter. Every other event yields
     * false.
     */
    static Boolean isResume(FragmentEvent event) {
        return event == FragmentEvent.RESUME;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // ATTACH is the first event, pushed once super.onAttach returns.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is emitted from onViewCreated, so it marks the moment the view already
        // exists.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        // RESUME goes out only after super.onResume. Items held back are released once the
        // fragment has fully resumed.
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // PAUSE is pushed before super.onPause. Items arriving during the platform's pause work
        // are therefore held back.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The teardown callbacks all emit before calling super, so streams see the event first.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // DETACH is the last event. The subject is left open afterwards.
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * Transformer bound to one fragment. It hands each incoming Observable to that fragment's
     * applyAvoidStateLoss and returns what that method builds.
     */
    static final class AvoidStateLossTransformer implements Observable.Transformer {
        /**
         * Public and static, and checked first in every method of this class. When PatchProxy
         * reports no replacement, the normal body runs.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private final RxBaseFragment fragment;

        public AvoidStateLossTransformer(RxBaseFragment rxBaseFragment) {
            this.fragment = rxBaseFragment;
        }

        /**
         * Builds the same object as lambdaFactory$, guarded by a separate PatchProxy check.
         */
        private static Observable.Transformer get$Lambda(RxBaseFragment rxBaseFragment) {
            Object[] args = {rxBaseFragment};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, null, redirect, true, "27d8362ad4d7aa2dc14a062bc3cc4fbd", 4611686018427387904L) ? (Observable.Transformer) PatchProxy.accessDispatch(args, null, redirect, true, "27d8362ad4d7aa2dc14a062bc3cc4fbd") : new AvoidStateLossTransformer(rxBaseFragment);
        }

        /**
         * Unlike the shared-instance factories, this one builds a new object on every call, because
         * each one wraps a different fragment.
         */
        public static Observable.Transformer lambdaFactory$(RxBaseFragment rxBaseFragment) {
            Object[] args = {rxBaseFragment};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, null, redirect, true, "f10ce1af24f6cffe21551f559c6e84d2", 4611686018427387904L) ? (Observable.Transformer) PatchProxy.accessDispatch(args, null, redirect, true, "f10ce1af24f6cffe21551f559c6e84d2") : new AvoidStateLossTransformer(rxBaseFragment);
        }

        @Override
        public Object call(Object input) {
            Object[] args = {input};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // The input must be an Observable, or the cast throws ClassCastException.
            return PatchProxy.isSupport(args, this, redirect, false, "854d2340683892267265190579184029", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "854d2340683892267265190579184029") : this.fragment.applyAvoidStateLoss((Observable) input);
        }
    }

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    static final class PairWithLatestEvent implements Func2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created once when the class loads and shared by every chain from applyAvoidStateLoss.
         */
        private static final PairWithLatestEvent instance = new PairWithLatestEvent();

        public static Func2 lambdaFactory$() {
            return instance;
        }

        @Override
        public Object call(Object first, Object second) {
            Object[] args = {first, second};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // Pairs the first value with the second, cast to FragmentEvent. Any other second type
            // throws ClassCastException.
            return PatchProxy.isSupport(args, this, redirect, false, "b6f67413a47e0d5d1a146073a7ba8e58", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "b6f67413a47e0d5d1a146073a7ba8e58") : new Pair(first, (FragmentEvent) second);
        }
    }

    /**
     * Captures one source Observable and passes it, with each incoming Pair, to
     * RxBaseFragment.delayUntilResumed.
     */
    static final class DelayUntilResumed implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The fragment's lifecycle observable. Every pair this instance handles waits on it.
         */
        private final Observable lifecycle;

        public DelayUntilResumed(Observable source) {
            this.lifecycle = source;
        }

        /**
         * Same construction as lambdaFactory$, behind its own PatchProxy check.
         */
        private static Func1 get$Lambda(Observable source) {
            Object[] args = {source};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, null, redirect, true, "5b6e993da8897578b30b1334d39e1fc7", 4611686018427387904L) ? (Func1) PatchProxy.accessDispatch(args, null, redirect, true, "5b6e993da8897578b30b1334d39e1fc7") : new DelayUntilResumed(source);
        }

        /**
         * Builds a new object on every call, since each one captures its own source.
         */
        public static Func1 lambdaFactory$(Observable source) {
            Object[] args = {source};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, null, redirect, true, "37aaf881437be9f73a70a3a7ea1c0b2c", 4611686018427387904L) ? (Func1) PatchProxy.accessDispatch(args, null, redirect, true, "37aaf881437be9f73a70a3a7ea1c0b2c") : new DelayUntilResumed(source);
        }

        @Override
        public Object call(Object input) {
            Object[] args = {input};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // The captured source goes first and the Pair second. Input that is not a Pair fails the
            // cast.
            return PatchProxy.isSupport(args, this, redirect, false, "ad78c6d9e966569b8091b1601472dc1a", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "ad78c6d9e966569b8091b1601472dc1a") : RxBaseFragment.delayUntilResumed(this.lifecycle, (Pair) input);
        }
    }

    /**
     * Holds no state, so lambdaFactory$ always returns the same shared instance.
     */
    static final class TakeItem implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when the class loads and reused by every chain.
         */
        private static final TakeItem instance = new TakeItem();

        public static Func1 lambdaFactory$() {
            return instance;
        }

        @Override
        public Object call(Object input) {
            Object[] args = {input};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // Forwards each Pair to RxBaseFragment.itemOf. Other input types fail the cast.
            return PatchProxy.isSupport(args, this, redirect, false, "8d52367b31714242cd17f667efaf381b", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "8d52367b31714242cd17f667efaf381b") : RxBaseFragment.itemOf((Pair) input);
        }
    }

    /**
     * Holds no state, so lambdaFactory$ always returns the same shared instance.
     */
    static final class IsResumeEvent implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when the class loads and reused for every resume filter.
         */
        private static final IsResumeEvent instance = new IsResumeEvent();

        public static Func1 lambdaFactory$() {
            return instance;
        }

        @Override
        public Object call(Object input) {
            Object[] args = {input};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // Forwards each FragmentEvent to RxBaseFragment.isResume. Other input types fail the
            // cast.
            return PatchProxy.isSupport(args, this, redirect, false, "e70ab6a4a61e5a314263279d204c5c75", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "e70ab6a4a61e5a314263279d204c5c75") : RxBaseFragment.isResume((FragmentEvent) input);
        }
    }
}
