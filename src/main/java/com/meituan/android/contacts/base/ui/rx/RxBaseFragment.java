package com.meituan.android.contacts.base.ui.rx;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A fragment that publishes its lifecycle and lets a stream hold its items back until the
 * fragment is resumed, so that no fragment transaction runs after its state was saved.
 */
public class RxBaseFragment extends Fragment {
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    public Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /** Items pass at once while the fragment is resumed, else on its next resume. */
    public <T> Observable.Transformer<T, T> avoidStateLoss() {
        return RxBaseFragment$$Lambda$1.lambdaFactory$(this);
    }

    Observable _lambda$avoidStateLoss$11(Observable source) {
        Observable<FragmentEvent> lifecycle = lifecycle();
        return source.withLatestFrom(lifecycle, RxBaseFragment$$Lambda$2.lambdaFactory$())
                .concatMap(RxBaseFragment$$Lambda$3.lambdaFactory$(lifecycle))
                .map(RxBaseFragment$$Lambda$4.lambdaFactory$());
    }

    static Observable _lambda$null$9(Observable lifecycle, Pair pair) {
        Observable<Pair> item = Observable.just(pair);
        if (_lambda$null$8((FragmentEvent) pair.second)) {
            return item;
        }
        return item.delaySubscription(lifecycle.filter(RxBaseFragment$$Lambda$5.lambdaFactory$()).first());
    }

    static Object _lambda$null$10(Pair pair) {
        return pair.first;
    }

    static Boolean _lambda$null$8(FragmentEvent event) {
        return event == FragmentEvent.RESUME;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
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
}
