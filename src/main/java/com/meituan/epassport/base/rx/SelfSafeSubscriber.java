/*
 * Wraps a downstream subscriber so values arriving after onCompleted are dropped, and exceptions
 * thrown by the downstream onNext are logged, then rethrown in debug builds or passed to RxJava's
 * throwOrReport otherwise. Completion goes through SafeSubscriber before the local flag is set.
 */
package com.meituan.epassport.base.rx;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.observers.SafeSubscriber;

/**
 * Subscriber that drops values after completion and reports errors thrown by the downstream onNext.
 */
public class SelfSafeSubscriber<T> extends SafeSubscriber<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept separately because onNext below calls the wrapped subscriber directly instead of going
     * through SafeSubscriber.onNext.
     */
    private Subscriber<? super T> actual;
    /**
     * Set only by onCompleted; onError does not set it, so values after an error still reach the
     * downstream.
     */
    private boolean done;

    public SelfSafeSubscriber(Subscriber<? super T> actual) {
        super(actual);
        if (PatchProxy.isSupport(new Object[]{actual}, this, changeQuickRedirect, false, "1233eeb1a5fd0fc249984d76280786e2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{actual}, this, changeQuickRedirect, false, "1233eeb1a5fd0fc249984d76280786e2");
        } else {
            this.actual = actual;
        }
    }

    @Override
    public void onCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d2d10a850a6495c0a8db3141c339992", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d2d10a850a6495c0a8db3141c339992");
        } else {
            super.onCompleted();
            // Set after super.onCompleted returns, so if the completion call throws, later values
            // are still delivered.
            done = true;
        }
    }

    @Override
    public void onNext(final T value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "421ac50d324216d4bb4ded7ae8404496", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "421ac50d324216d4bb4ded7ae8404496");
            return;
        }
        try {
            if (!done) {
                actual.onNext(value);
            }
        } catch (Throwable ex) {
            LogUtils.error("SelfSafeSubscriber", ex);
            if (EPassportSdkManager.isDebug()) {
                ex.printStackTrace();
                throw ex;
            } else {
                // throwOrReport rethrows fatal errors and reports other ones to this subscriber's
                // onError.
                Exceptions.throwOrReport(ex, this);
            }
        }
    }
}
