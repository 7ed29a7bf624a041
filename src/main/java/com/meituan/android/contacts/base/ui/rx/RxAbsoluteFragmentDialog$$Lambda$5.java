package com.meituan.android.contacts.base.ui.rx;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func1;

/**
 * Func1 that carries one captured Observable and passes it, with each incoming Pair, to
 * RxAbsoluteFragmentDialog._lambda$null$1.
 */
public final class RxAbsoluteFragmentDialog$$Lambda$5 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Observable arg$1;

    private static Func1 get$Lambda(Observable observable) {
        Object[] objArr = {observable};
        ChangeQuickRedirect changeQuickRedirect = RxAbsoluteFragmentDialog$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7b2abfd19d104168ec9740c94747c716", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7b2abfd19d104168ec9740c94747c716");
        }
        return new RxAbsoluteFragmentDialog$$Lambda$5(observable);
    }

    /**
     * Unless patched, this builds a new instance per call, and the Observable given here is reused
     * for every later call on it.
     */
    public static Func1 lambdaFactory$(Observable observable) {
        Object[] objArr = {observable};
        ChangeQuickRedirect changeQuickRedirect = RxAbsoluteFragmentDialog$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1b30ad1b4c5384d8d6d93df63c1d0eb8", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1b30ad1b4c5384d8d6d93df63c1d0eb8");
        }
        return new RxAbsoluteFragmentDialog$$Lambda$5(observable);
    }

    public RxAbsoluteFragmentDialog$$Lambda$5(Observable observable) {
        this.arg$1 = observable;
    }

    @Override
    public Object call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = RxAbsoluteFragmentDialog$$Lambda$5.changeQuickRedirect;
        // When PatchProxy reports a replacement, the patched result is returned instead of the
        // forwarding below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e1534b305840538c985b6981e5e8ce55", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e1534b305840538c985b6981e5e8ce55");
        }
        // Input must be a Pair, otherwise the cast throws ClassCastException.
        return RxAbsoluteFragmentDialog._lambda$null$1(this.arg$1, (Pair) obj);
    }
}
