package com.meituan.android.contacts.base.ui.rx;

import android.os.Bundle;
import android.util.Pair;

import com.meituan.android.contacts.base.ui.BaseActivity;
import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * An activity that publishes its lifecycle and lets a stream hold its items back until the
 * activity is resumed, so that no fragment transaction runs after its state was saved.
 */
public class RxBaseActivity extends BaseActivity {
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /** Items pass at once while the activity is resumed, else on its next resume. */
    public <T> Observable.Transformer<T, T> avoidStateLoss() {
        return RxBaseActivity$$Lambda$1.lambdaFactory$(this);
    }

    Observable _lambda$avoidStateLoss$7(Observable source) {
        Observable<ActivityEvent> lifecycle = lifecycle();
        return source.withLatestFrom(lifecycle, RxBaseActivity$$Lambda$2.lambdaFactory$())
                .concatMap(RxBaseActivity$$Lambda$3.lambdaFactory$(lifecycle))
                .map(RxBaseActivity$$Lambda$4.lambdaFactory$());
    }

    static Observable _lambda$null$5(Observable lifecycle, Pair pair) {
        Observable<Pair> item = Observable.just(pair);
        if (_lambda$null$4((ActivityEvent) pair.second)) {
            return item;
        }
        return item.delaySubscription(lifecycle.filter(RxBaseActivity$$Lambda$5.lambdaFactory$()).first());
    }

    static Object _lambda$null$6(Pair pair) {
        return pair.first;
    }

    static Boolean _lambda$null$4(ActivityEvent event) {
        return event == ActivityEvent.RESUME;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
