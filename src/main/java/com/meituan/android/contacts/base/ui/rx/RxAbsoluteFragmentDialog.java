/*
 * Adds a lifecycle stream and a state-loss guard to the positioned dialog fragment. Each lifecycle
 * callback pushes its FragmentEvent into a BehaviorSubject. avoidStateLoss returns a transformer
 * whose applyAvoidStateLoss pairs each upstream item with the latest event, lets the item through
 * at once when that event is RESUME, otherwise holds it until the next RESUME, and then unwraps
 * it. The nested classes are the function objects of that chain, and each first asks PatchProxy
 * for a replacement and runs its own body only when none is reported.
 */
package com.meituan.android.contacts.base.ui.rx;

import android.content.Context;
import android.os.Bundle;
import com.meituan.android.contacts.base.ui.AbsoluteDialogFragment;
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
 * A positioned dialog fragment that publishes its lifecycle and lets a stream hold its items back
 * until the dialog is resumed, so that no fragment transaction runs after its state was saved.
 */
public class RxAbsoluteFragmentDialog extends AbsoluteDialogFragment {
    /**
     * A BehaviorSubject hands its latest event to each new subscriber, which is what lets
     * withLatestFrom and the wait see the current state. It starts empty, so no event exists
     * before onAttach.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    public Observable<FragmentEvent> lifecycle() {
        // asObservable hides the subject, so callers can read events but cannot push them.
        return lifecycleSubject.asObservable();
    }

    /** Items pass at once while the dialog is resumed, else on its next resume. */
    public <T> Observable.Transformer<T, T> avoidStateLoss() {
        // Each call builds a new transformer bound to this dialog, meant to be applied with
        // compose.
        return AvoidStateLossTransformer.lambdaFactory$(this);
    }

    /**
     * Three steps: pair each item with the latest event, hold it while the dialog is not resumed,
     * then drop the event. withLatestFrom drops items that arrive before the subject has emitted
     * anything, so items sent before onAttach never come out.
     */
    Observable applyAvoidStateLoss(Observable source) {
        // The same lifecycle view serves both the pairing and the wait.
        Observable<FragmentEvent> lifecycle = lifecycle();
        // concatMap keeps the order: a held item blocks the ones behind it, so items that arrive
        // after a pause all come out, in order, after the next resume.
        return source.withLatestFrom(lifecycle, PairWithLatestEvent.lambdaFactory$())
                .concatMap(DelayUntilResumed.lambdaFactory$(lifecycle))
                .map(TakeItem.lambdaFactory$());
    }

    /**
     * For example, an item paired with PAUSE is re-emitted only when the lifecycle next shows
     * RESUME, while an item paired with RESUME comes out immediately.
     */
    static Observable delayUntilResumed(Observable lifecycle, Pair pair) {
        Observable<Pair> item = Observable.just(pair);
        if (isResume((FragmentEvent) pair.second)) {
            return item;
        }
        // The lifecycle replays its latest event on subscription, so if the dialog resumed between
        // the pairing and this subscription, the item passes at once; first() ends the wait after
        // one RESUME.
        return item.delaySubscription(lifecycle.filter(IsResumeEvent.lambdaFactory$()).first());
    }

    static Object itemOf(Pair pair) {
        // Pair.first is the upstream item, and the event in second is discarded.
        return pair.first;
    }

    static Boolean isResume(FragmentEvent event) {
        // Comparing by reference is enough for enum constants, and a null event gives false.
        return event == FragmentEvent.RESUME;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The setup callbacks, from attach to resume, emit after super, so subscribers see a state
        // only once it is in effect.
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
        // Emitting RESUME releases every item waiting in delayUntilResumed.
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // The teardown callbacks, from pause to detach, emit before super, so held items stop
        // passing before the dialog actually pauses.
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
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * Transformer bound to one RxAbsoluteFragmentDialog. Each call hands the upstream Observable to
     * that dialog's applyAvoidStateLoss and returns its result.
     */
    static final class AvoidStateLossTransformer implements Observable.Transformer {
        /**
         * A static field, null unless set elsewhere; each call reads it into a local and passes it
         * to PatchProxy along with the arguments and a fixed method id.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private final RxAbsoluteFragmentDialog dialog;

        private static Observable.Transformer get$Lambda(RxAbsoluteFragmentDialog rxAbsoluteFragmentDialog) {
            Object[] objArr = {rxAbsoluteFragmentDialog};
            ChangeQuickRedirect changeQuickRedirect = AvoidStateLossTransformer.changeQuickRedirect;
            // If PatchProxy reports a replacement for this method, its result is returned and the
            // construction below is skipped.
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e0558340bbf5dd608e33f4183939ed9a", 4611686018427387904L)) {
                return (Observable.Transformer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e0558340bbf5dd608e33f4183939ed9a");
            }
            return new AvoidStateLossTransformer(rxAbsoluteFragmentDialog);
        }

        /**
         * Unless patched, this builds a new instance on every call, so each caller gets its own
         * binding to the given dialog.
         */
        public static Observable.Transformer lambdaFactory$(RxAbsoluteFragmentDialog rxAbsoluteFragmentDialog) {
            Object[] objArr = {rxAbsoluteFragmentDialog};
            ChangeQuickRedirect changeQuickRedirect = AvoidStateLossTransformer.changeQuickRedirect;
            // Static factories pass null as the receiver and true, while the instance calls below
            // pass this and false.
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b50480149590f962e80b4fc5e0e82b71", 4611686018427387904L)) {
                return (Observable.Transformer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b50480149590f962e80b4fc5e0e82b71");
            }
            return new AvoidStateLossTransformer(rxAbsoluteFragmentDialog);
        }

        public AvoidStateLossTransformer(RxAbsoluteFragmentDialog rxAbsoluteFragmentDialog) {
            // The dialog whose applyAvoidStateLoss every stream passed to call goes through.
            this.dialog = rxAbsoluteFragmentDialog;
        }

        @Override
        public Object call(Object source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect = AvoidStateLossTransformer.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "079e104fbea5ce0e6828b885c0586d19", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "079e104fbea5ce0e6828b885c0586d19");
            }
            // The argument must be an Observable, or the cast throws ClassCastException before the
            // dialog is called.
            return this.dialog.applyAvoidStateLoss((Observable) source);
        }
    }

    /**
     * Stateless combiner, so one shared instance serves all callers.
     */
    static final class PairWithLatestEvent implements Func2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final PairWithLatestEvent instance = new PairWithLatestEvent();

        public static Func2 lambdaFactory$() {
            return instance;
        }

        @Override
        public Object call(Object item, Object event) {
            // withLatestFrom calls this with the upstream item first and the subject's latest
            // event second.
            Object[] objArr = {item, event};
            ChangeQuickRedirect changeQuickRedirect = PairWithLatestEvent.changeQuickRedirect;
            // A reported replacement is returned as is, in place of the pair.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "59594ff23f3ce1ee56d897e5bc53fdf4", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "59594ff23f3ce1ee56d897e5bc53fdf4");
            }
            // The first value is kept as is. The second must be a FragmentEvent, or the cast throws
            // ClassCastException.
            return new Pair(item, (FragmentEvent) event);
        }
    }

    /**
     * Func1 that carries one captured Observable and passes it, with each incoming Pair, to
     * RxAbsoluteFragmentDialog.delayUntilResumed.
     */
    static final class DelayUntilResumed implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The lifecycle stream that each held item waits on; it is the same one the pairing step
         * read.
         */
        private final Observable lifecycle;

        private static Func1 get$Lambda(Observable observable) {
            Object[] objArr = {observable};
            ChangeQuickRedirect changeQuickRedirect = DelayUntilResumed.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7b2abfd19d104168ec9740c94747c716", 4611686018427387904L)) {
                return (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7b2abfd19d104168ec9740c94747c716");
            }
            return new DelayUntilResumed(observable);
        }

        /**
         * Unless patched, this builds a new instance per call, and the Observable given here is reused
         * for every later call on it.
         */
        public static Func1 lambdaFactory$(Observable observable) {
            Object[] objArr = {observable};
            ChangeQuickRedirect changeQuickRedirect = DelayUntilResumed.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1b30ad1b4c5384d8d6d93df63c1d0eb8", 4611686018427387904L)) {
                return (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1b30ad1b4c5384d8d6d93df63c1d0eb8");
            }
            return new DelayUntilResumed(observable);
        }

        public DelayUntilResumed(Observable observable) {
            this.lifecycle = observable;
        }

        @Override
        public Object call(Object pair) {
            Object[] objArr = {pair};
            ChangeQuickRedirect changeQuickRedirect = DelayUntilResumed.changeQuickRedirect;
            // When PatchProxy reports a replacement, the patched result is returned instead of the
            // forwarding below.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e1534b305840538c985b6981e5e8ce55", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e1534b305840538c985b6981e5e8ce55");
            }
            // Input must be a Pair, otherwise the cast throws ClassCastException.
            return RxAbsoluteFragmentDialog.delayUntilResumed(this.lifecycle, (Pair) pair);
        }
    }

    /**
     * Holds no state, so the single shared instance from lambdaFactory$ is used for every call.
     */
    static final class TakeItem implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final TakeItem instance = new TakeItem();

        public static Func1 lambdaFactory$() {
            return instance;
        }

        @Override
        public Object call(Object pair) {
            // Last step of the chain: after the delay, each pair is unwrapped so that downstream
            // sees the original items.
            Object[] objArr = {pair};
            ChangeQuickRedirect changeQuickRedirect = TakeItem.changeQuickRedirect;
            // A reported replacement is returned downstream in place of the unwrapped item.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4351d36ebe61c240cadad37f116fc28e", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4351d36ebe61c240cadad37f116fc28e");
            }
            // Each input must be a Pair. The result is whatever itemOf returns.
            return RxAbsoluteFragmentDialog.itemOf((Pair) pair);
        }
    }

    /**
     * Stateless mapper with one shared instance. lambdaFactory$ always returns that same object.
     */
    static final class IsResumeEvent implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final IsResumeEvent instance = new IsResumeEvent();

        public static Func1 lambdaFactory$() {
            return instance;
        }

        @Override
        public Object call(Object event) {
            // Used as the filter in delayUntilResumed, so only a RESUME event ends a wait.
            Object[] objArr = {event};
            ChangeQuickRedirect changeQuickRedirect = IsResumeEvent.changeQuickRedirect;
            // A reported replacement decides the filter result in place of isResume.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7615b9c270ec480b5a6195cf7a32e116", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7615b9c270ec480b5a6195cf7a32e116");
            }
            // Input must be a FragmentEvent, or the cast throws ClassCastException before
            // isResume runs.
            return RxAbsoluteFragmentDialog.isResume((FragmentEvent) event);
        }
    }
}
