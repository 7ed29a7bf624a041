/*
 * Lets an activity's Rx streams hold each item until the activity is resumed. Each lifecycle
 * callback pushes an ActivityEvent into a BehaviorSubject. avoidStateLoss returns a transformer
 * whose call runs applyAvoidStateLoss. That method tags every item with the latest event, sends it
 * through delayUntilResumed inside concatMap, and unwraps it with itemOf. The nested Func classes
 * only forward to these static helpers. Each of them first lets PatchProxy return a replacement
 * result. Items that arrive before onCreate has pushed CREATE are dropped, because withLatestFrom
 * has nothing to pair them with.
 */
package com.meituan.android.contacts.base.ui.rx;

import android.os.Bundle;
import android.util.Pair;

import com.meituan.android.contacts.base.ui.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

/**
 * An activity that publishes its lifecycle and lets a stream hold its items back until the
 * activity is resumed, so that no fragment transaction runs after its state was saved.
 */
public class RxBaseActivity extends BaseActivity {
    /**
     * The BehaviorSubject keeps the last event and replays it to each new subscriber. That lets
     * withLatestFrom and the resume trigger see the current state at once, without waiting for the
     * next callback. It holds no event until onCreate runs, and nothing in this class completes
     * it.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Exposes the subject read-only, so callers can observe events but cannot push them.
     */
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /** Items pass at once while the activity is resumed, else on its next resume. */
    public <T> Observable.Transformer<T, T> avoidStateLoss() {
        // Meant for source.compose(activity.<T>avoidStateLoss()). Unless patched, each call builds
        // a new transformer bound to this activity. The generic result is unchecked because the
        // helper types are raw.
        return AvoidStateLossTransformer.lambdaFactory$(this);
    }

    /**
     * Works in three steps: withLatestFrom tags each item with the event current when it arrives,
     * concatMap turns the tagged item into a one-item stream that may wait, and map strips the
     * tag. concatMap subscribes to one inner stream at a time, so a held item blocks later ones
     * and order is kept. Example: items A and B both arrive after PAUSE. A waits, B queues behind
     * A, and both come out in order on the next RESUME.
     */
    Observable applyAvoidStateLoss(Observable source) {
        // One lifecycle observable feeds both the tagging and the delay, so both read the same
        // subject.
        Observable<ActivityEvent> lifecycle = lifecycle();
        return source.withLatestFrom(lifecycle, PairWithLatestEvent.lambdaFactory$())
                .concatMap(DelayUntilResumed.lambdaFactory$(lifecycle))
                .map(TakeItem.lambdaFactory$());
    }

    /**
     * Decides on the event captured when the item arrived, not the current one. If that event was
     * RESUME, the item goes out at once. Otherwise subscription to the one-item stream waits for a
     * RESUME from lifecycle. Because the subject replays its latest event, an activity that
     * resumed in the meantime releases the item immediately.
     */
    static Observable delayUntilResumed(Observable lifecycle, Pair pair) {
        Observable<Pair> item = Observable.just(pair);
        if (isResume((ActivityEvent) pair.second)) {
            return item;
        }
        // first() ends the trigger after a single RESUME. The subject never completes in this
        // code, so an item held after the last PAUSE stays pending until the chain is
        // unsubscribed.
        return item.delaySubscription(lifecycle.filter(IsResumeEvent.lambdaFactory$()).first());
    }

    /**
     * Drops the event tag and returns the item exactly as it arrived.
     */
    static Object itemOf(Pair pair) {
        return pair.first;
    }

    /**
     * Returns a boxed Boolean so that IsResumeEvent can use it as a filter predicate. Any other
     * event gives false.
     */
    static Boolean isResume(ActivityEvent event) {
        return event == ActivityEvent.RESUME;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On the way up, events are pushed after super returns. As a result, subscribers see
        // RESUME only once the platform has finished resuming.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onPause() {
        // PAUSE is pushed before super.onPause. Items arriving while the platform pauses are
        // therefore already tagged PAUSE and held back.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Emitted before super for the same reason as PAUSE: streams learn of the teardown before
        // it happens.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // DESTROY is the last event sent. The subject is not completed afterwards.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * Transformer bound to one RxBaseActivity. Each call passes the upstream Observable to that
     * activity's applyAvoidStateLoss and returns its result.
     */
    static final class AvoidStateLossTransformer implements Observable.Transformer {
        /**
         * Public and static, and read at the start of every method in this class. When PatchProxy
         * reports nothing for it, each method runs its own body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private final RxBaseActivity activity;

        /**
         * Builds the same object as lambdaFactory$, behind its own PatchProxy check.
         */
        private static Observable.Transformer get$Lambda(RxBaseActivity rxBaseActivity) {
            Object[] objArr = {rxBaseActivity};
            ChangeQuickRedirect changeQuickRedirect = AvoidStateLossTransformer.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "63959b41a3e3b6deb4f9667f7224c21c", 4611686018427387904L)) {
                return (Observable.Transformer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "63959b41a3e3b6deb4f9667f7224c21c");
            }
            return new AvoidStateLossTransformer(rxBaseActivity);
        }

        /**
         * Returns a fresh instance per call unless PatchProxy supplies a replacement result.
         */
        public static Observable.Transformer lambdaFactory$(RxBaseActivity rxBaseActivity) {
            Object[] objArr = {rxBaseActivity};
            ChangeQuickRedirect changeQuickRedirect = AvoidStateLossTransformer.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8ebb2365d545c492b2d2bb91276e2c3b", 4611686018427387904L)) {
                return (Observable.Transformer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8ebb2365d545c492b2d2bb91276e2c3b");
            }
            return new AvoidStateLossTransformer(rxBaseActivity);
        }

        public AvoidStateLossTransformer(RxBaseActivity rxBaseActivity) {
            this.activity = rxBaseActivity;
        }

        @Override
        public Object call(Object source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect = AvoidStateLossTransformer.changeQuickRedirect;
            // When a patch is reported for this method, its result is returned and the activity is not
            // called.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c7041e8d28874041b212ff066fa8bdb", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9c7041e8d28874041b212ff066fa8bdb");
            }
            // Input that is not an Observable fails the cast with ClassCastException.
            return this.activity.applyAvoidStateLoss((Observable) source);
        }
    }

    /**
     * Stateless combiner, shared through one instance.
     */
    static final class PairWithLatestEvent implements Func2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when the class loads and shared by every chain that applyAvoidStateLoss builds.
         */
        private static final PairWithLatestEvent instance = new PairWithLatestEvent();

        public static Func2 lambdaFactory$() {
            return instance;
        }

        @Override
        public Object call(Object item, Object event) {
            Object[] objArr = {item, event};
            ChangeQuickRedirect changeQuickRedirect = PairWithLatestEvent.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2fdab5f96a7e9b29cbe97c09cd6723f4", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2fdab5f96a7e9b29cbe97c09cd6723f4");
            }
            // Pairs the first value unchanged with the second cast to ActivityEvent. A second value of
            // another type throws ClassCastException.
            return new Pair(item, (ActivityEvent) event);
        }
    }

    /**
     * Keeps one captured Observable and hands it, along with each incoming Pair, to
     * RxBaseActivity.delayUntilResumed.
     */
    static final class DelayUntilResumed implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The lifecycle observable from applyAvoidStateLoss. Every item this instance handles
         * waits on it.
         */
        private final Observable lifecycle;

        private static Func1 get$Lambda(Observable observable) {
            Object[] objArr = {observable};
            ChangeQuickRedirect changeQuickRedirect = DelayUntilResumed.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "30d79ca544cec929d8c913e9df2d688f", 4611686018427387904L)) {
                return (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "30d79ca544cec929d8c913e9df2d688f");
            }
            return new DelayUntilResumed(observable);
        }

        /**
         * Unless patched, each call builds a new instance holding the given Observable, which is then
         * used for every call on it.
         */
        public static Func1 lambdaFactory$(Observable observable) {
            Object[] objArr = {observable};
            ChangeQuickRedirect changeQuickRedirect = DelayUntilResumed.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "50bce7da51c83790723ed2ccd9b334ae", 4611686018427387904L)) {
                return (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "50bce7da51c83790723ed2ccd9b334ae");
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
            // If PatchProxy reports a replacement, its result is returned and the forwarding below is
            // skipped.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "592b8f41cfa0c97f1919ff1ef7542d3f", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "592b8f41cfa0c97f1919ff1ef7542d3f");
            }
            // Input must be a Pair, or the cast throws ClassCastException.
            return RxBaseActivity.delayUntilResumed(this.lifecycle, (Pair) pair);
        }
    }

    /**
     * No captured state, so lambdaFactory$ always returns the same shared instance.
     */
    static final class TakeItem implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created once when the class loads. TakeItem holds no state, so sharing it across chains
         * is harmless.
         */
        private static final TakeItem instance = new TakeItem();

        public static Func1 lambdaFactory$() {
            return instance;
        }

        @Override
        public Object call(Object pair) {
            Object[] objArr = {pair};
            ChangeQuickRedirect changeQuickRedirect = TakeItem.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5269c202150eb8eceb074f2624489087", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5269c202150eb8eceb074f2624489087");
            }
            // Input must be a Pair. The result comes from itemOf.
            return RxBaseActivity.itemOf((Pair) pair);
        }
    }

    /**
     * Stateless mapper, so every caller shares the one instance.
     */
    static final class IsResumeEvent implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created once when the class loads and reused for every filter built in
         * delayUntilResumed.
         */
        private static final IsResumeEvent instance = new IsResumeEvent();

        public static Func1 lambdaFactory$() {
            return instance;
        }

        @Override
        public Object call(Object event) {
            Object[] objArr = {event};
            ChangeQuickRedirect changeQuickRedirect = IsResumeEvent.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6662d7bd897c1f1b8547c8e97433efc4", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6662d7bd897c1f1b8547c8e97433efc4");
            }
            // Input must be an ActivityEvent, else ClassCastException is thrown before isResume
            // runs.
            return RxBaseActivity.isResume((ActivityEvent) event);
        }
    }
}
