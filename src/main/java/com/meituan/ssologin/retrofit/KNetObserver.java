/*
 * Adapts RxJava's Observer to three hooks: onStart gets the Disposable, onResult gets each item,
 * and onFailure gets a display string. onError turns any throwable into text and prefers the
 * message carried by NetExceptionHandler.ResponseException. onComplete does nothing.
 */
package com.meituan.ssologin.retrofit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class KNetObserver<T> implements Observer<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onSubscribe(Disposable d) {
        if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, false, "7a6e17be1433dcff5c26c0a811306073", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, false, "7a6e17be1433dcff5c26c0a811306073");
        } else {
            onStart(d);
        }
    }

    @Override
    public void onNext(T t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "6710266d7b40e832047502a59e9b93cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "6710266d7b40e832047502a59e9b93cb");
            return;
        }
        // An exception thrown by onResult is printed and swallowed, so it neither reaches
        // onFailure nor ends the stream through onError.
        try {
            onResult(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "4574c4cbc35551a83d7848dd477dac65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "4574c4cbc35551a83d7848dd477dac65");
            return;
        }
        e.printStackTrace();
        // Only a ResponseException carries a prepared message; for example, a 404 mapped by
        // handleException yields its "(404)" text, while a raw IOException gets the fixed generic
        // retry prompt.
        if (e instanceof NetExceptionHandler.ResponseException) {
            onFailure(((NetExceptionHandler.ResponseException) e).getCustomMessage());
        } else {
            onFailure("可能遇到了未知的错误，请重试");
        }
    }

    /**
     * Completion needs no handling, because results are delivered through onNext and failures
     * through onError.
     */
    @Override
    public void onComplete() {

    }

    public abstract void onStart(Disposable d);

    public abstract void onResult(T response);

    public abstract void onFailure(String failureMsg);
}
