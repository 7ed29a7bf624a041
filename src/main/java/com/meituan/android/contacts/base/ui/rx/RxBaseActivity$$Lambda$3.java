package com.meituan.android.contacts.base.ui.rx;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func1;

/**
 * Keeps one captured Observable and hands it, along with each incoming Pair, to
 * RxBaseActivity._lambda$null$5.
 */
public final class RxBaseActivity$$Lambda$3 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Observable arg$1;

    private static Func1 get$Lambda(Observable observable) {
        Object[] objArr = {observable};
        ChangeQuickRedirect changeQuickRedirect = RxBaseActivity$$Lambda$3.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "30d79ca544cec929d8c913e9df2d688f", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "30d79ca544cec929d8c913e9df2d688f");
        }
        return new RxBaseActivity$$Lambda$3(observable);
    }

    /**
     * Unless patched, each call builds a new instance holding the given Observable, which is then
     * used for every call on it.
     */
    public static Func1 lambdaFactory$(Observable observable) {
        Object[] objArr = {observable};
        ChangeQuickRedirect changeQuickRedirect = RxBaseActivity$$Lambda$3.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "50bce7da51c83790723ed2ccd9b334ae", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "50bce7da51c83790723ed2ccd9b334ae");
        }
        return new RxBaseActivity$$Lambda$3(observable);
    }

    public RxBaseActivity$$Lambda$3(Observable observable) {
        this.arg$1 = observable;
    }

    @Override
    public Object call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = RxBaseActivity$$Lambda$3.changeQuickRedirect;
        // If PatchProxy reports a replacement, its result is returned and the forwarding below is
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "592b8f41cfa0c97f1919ff1ef7542d3f", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "592b8f41cfa0c97f1919ff1ef7542d3f");
        }
        // Input must be a Pair, or the cast throws ClassCastException.
        return RxBaseActivity._lambda$null$5(this.arg$1, (Pair) obj);
    }
}
