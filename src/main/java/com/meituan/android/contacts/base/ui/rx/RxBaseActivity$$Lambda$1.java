package com.meituan.android.contacts.base.ui.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * Transformer bound to one RxBaseActivity. Each call passes the upstream Observable to that
 * activity's _lambda$avoidStateLoss$7 and returns its result.
 */
public final class RxBaseActivity$$Lambda$1 implements Observable.Transformer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RxBaseActivity arg$1;

    private static Observable.Transformer get$Lambda(RxBaseActivity rxBaseActivity) {
        Object[] objArr = {rxBaseActivity};
        ChangeQuickRedirect changeQuickRedirect = RxBaseActivity$$Lambda$1.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "63959b41a3e3b6deb4f9667f7224c21c", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "63959b41a3e3b6deb4f9667f7224c21c");
        }
        return new RxBaseActivity$$Lambda$1(rxBaseActivity);
    }

    /**
     * Returns a fresh instance per call unless PatchProxy supplies a replacement result.
     */
    public static Observable.Transformer lambdaFactory$(RxBaseActivity rxBaseActivity) {
        Object[] objArr = {rxBaseActivity};
        ChangeQuickRedirect changeQuickRedirect = RxBaseActivity$$Lambda$1.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8ebb2365d545c492b2d2bb91276e2c3b", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8ebb2365d545c492b2d2bb91276e2c3b");
        }
        return new RxBaseActivity$$Lambda$1(rxBaseActivity);
    }

    public RxBaseActivity$$Lambda$1(RxBaseActivity rxBaseActivity) {
        this.arg$1 = rxBaseActivity;
    }

    @Override
    public Object call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = RxBaseActivity$$Lambda$1.changeQuickRedirect;
        // When a patch is reported for this method, its result is returned and the activity is not
        // called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c7041e8d28874041b212ff066fa8bdb", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9c7041e8d28874041b212ff066fa8bdb");
        }
        // Input that is not an Observable fails the cast with ClassCastException.
        return this.arg$1._lambda$avoidStateLoss$7((Observable) obj);
    }
}
