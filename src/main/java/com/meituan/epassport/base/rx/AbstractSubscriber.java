/*
 * Rx subscriber base that makes subclasses handle onNext and onError while ignoring completion by
 * default.
 */
package com.meituan.epassport.base.rx;

import com.meituan.robust.ChangeQuickRedirect;

import rx.Subscriber;

public abstract class AbstractSubscriber<T> extends Subscriber<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public abstract void onNext(T t);

    @Override
    public abstract void onError(Throwable e);

    @Override
    public void onCompleted() {
    }
}
