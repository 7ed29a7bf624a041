package com.meituan.android.contacts.base.ui.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * Transformer bound to one fragment. It hands each incoming Observable to that fragment's
 * _lambda$avoidStateLoss$11 and returns what that method builds.
 */
public final class RxBaseFragment$$Lambda$1 implements Observable.Transformer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RxBaseFragment arg$1;

    public RxBaseFragment$$Lambda$1(RxBaseFragment rxBaseFragment) {
        this.arg$1 = rxBaseFragment;
    }

    private static Observable.Transformer get$Lambda(RxBaseFragment rxBaseFragment) {
        Object[] args = {rxBaseFragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "27d8362ad4d7aa2dc14a062bc3cc4fbd", 4611686018427387904L) ? (Observable.Transformer) PatchProxy.accessDispatch(args, null, redirect, true, "27d8362ad4d7aa2dc14a062bc3cc4fbd") : new RxBaseFragment$$Lambda$1(rxBaseFragment);
    }

    /**
     * Unlike the shared-instance factories, this one builds a new object on every call, because
     * each one wraps a different fragment.
     */
    public static Observable.Transformer lambdaFactory$(RxBaseFragment rxBaseFragment) {
        Object[] args = {rxBaseFragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "f10ce1af24f6cffe21551f559c6e84d2", 4611686018427387904L) ? (Observable.Transformer) PatchProxy.accessDispatch(args, null, redirect, true, "f10ce1af24f6cffe21551f559c6e84d2") : new RxBaseFragment$$Lambda$1(rxBaseFragment);
    }

    @Override
    public Object call(Object input) {
        Object[] args = {input};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The input must be an Observable, or the cast throws ClassCastException.
        return PatchProxy.isSupport(args, this, redirect, false, "854d2340683892267265190579184029", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "854d2340683892267265190579184029") : this.arg$1._lambda$avoidStateLoss$11((Observable) input);
    }
}
