package com.meituan.android.contacts.base.ui.rx;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

/**
 * Holds no state, so lambdaFactory$ always returns the same shared instance.
 */
public final class RxBaseFragment$$Lambda$4 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RxBaseFragment$$Lambda$4 instance = new RxBaseFragment$$Lambda$4();

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object input) {
        Object[] args = {input};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Forwards each Pair to RxBaseFragment._lambda$null$10. Other input types fail the cast.
        return PatchProxy.isSupport(args, this, redirect, false, "8d52367b31714242cd17f667efaf381b", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "8d52367b31714242cd17f667efaf381b") : RxBaseFragment._lambda$null$10((Pair) input);
    }
}
