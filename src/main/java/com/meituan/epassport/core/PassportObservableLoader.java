/*
 * Runs the observable supplied by a callbacks object on the io scheduler and delivers its events
 * on the Android main thread, passing each event back to the same callbacks. Each start() call
 * makes a new subscription and returns it so the caller can cancel it.
 */
package com.meituan.epassport.core;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class PassportObservableLoader<T> {

    private LoaderCallbacks<T> mCallbacks;

    public PassportObservableLoader(final LoaderCallbacks<T> callbacks) {
        mCallbacks = callbacks;
    }

    public static <V> PassportObservableLoader<V> newInstance(final LoaderCallbacks<V> callbacks) {
        return new PassportObservableLoader<>(callbacks);
    }

    /**
     * Returns null when no callbacks were given, so callers must check before unsubscribing.
     */
    public Subscription start() {
        if (mCallbacks == null) {
            return null;
        }
        // doOnSubscribe sits after subscribeOn, so onSubscribe fires on the thread that calls
        // start(), before any io work begins.
        Observable<T> observable = mCallbacks.getObservable().subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> mCallbacks.onSubscribe());
        return observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                mCallbacks.onCompleted();
            }

            @Override
            public void onError(final Throwable e) {
                // Under the Rx contract an error ends the stream, so onCompleted is not called
                // after onFailed.
                mCallbacks.onFailed(e);
            }

            @Override
            public void onNext(final T t) {
                mCallbacks.onNext(t);
            }
        });
    }


    public interface LoaderCallbacks<U> {


        void onSubscribe();

        Observable<U> getObservable();

        void onCompleted();

        void onFailed(Throwable e);

        void onNext(U u);

    }


}
