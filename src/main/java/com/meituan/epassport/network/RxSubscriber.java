/*
 * Adapts an RxJava Subscriber into success and failure callbacks. onNext passes each item to
 * onSuccess. onError turns any Throwable into a BizApiException through BizExceptionHandler, and
 * uses a generic exception with code 1000 if that conversion throws. Completion triggers nothing.
 */
package com.meituan.epassport.network;

import android.content.Context;

import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {

    private Context mContext;

    public RxSubscriber(Context context) {
        mContext = context;
    }

    public abstract void onSuccess(T o);

    public abstract void onFailure(BizApiException e);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        try {
            onFailure(BizExceptionHandler.handleException(e));
        } catch (Throwable throwable) {
            // Fall back to a generic error when the handler itself fails.
            BizApiException bizException = new BizApiException(e, 1000);
            bizException.setShowMessage("系统内部出现未知错误");
            onFailure(bizException);
        }
    }

    /**
     * Left empty, so subclasses learn only of items and errors, not of normal completion.
     */
    @Override
    public void onCompleted() {
    }

}
