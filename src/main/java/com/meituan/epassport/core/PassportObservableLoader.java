package com.meituan.epassport.core;

import rx.android.schedulers.a;
import rx.d;
import rx.j;
import rx.k;

public class PassportObservableLoader<T> {

    private LoaderCallbacks<T> mCallbacks;

    public PassportObservableLoader(final LoaderCallbacks<T> callbacks) {
        mCallbacks = callbacks;
    }

    public static <V> PassportObservableLoader<V> newInstance(final LoaderCallbacks<V> callbacks) {
        return new PassportObservableLoader<>(callbacks);
    }

    /**
     * Returns null, without calling getObservable, when no callbacks were given, so callers must
     * handle a null result.
     */
    public k start() {
        if (mCallbacks == null) {
            return null;
        }
        d<T> observable = mCallbacks.getObservable().b(rx.schedulers.a.c())
                .a(a.a())
                .a(() -> mCallbacks.onSubscribe());
        return d.a(new j<T>() {
            @Override
            public void onCompleted() {
                mCallbacks.onCompleted();
            }

            @Override
            public void onError(final Throwable e) {
                // Errors reach the callbacks as onFailed.
                mCallbacks.onFailed(e);
            }

            @Override
            public void onNext(final T t) {
                mCallbacks.onNext(t);
            }
        }, observable);
    }


    public interface LoaderCallbacks<U> {


        void onSubscribe();

        d<U> getObservable();

        void onCompleted();

        void onFailed(Throwable e);

        void onNext(U u);

    }


}
