package com.meituan.android.contacts.base.ui.rx;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

/**
 * No captured state, so lambdaFactory$ always returns the same shared instance.
 */
public final class RxBaseActivity$$Lambda$4 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RxBaseActivity$$Lambda$4 instance = new RxBaseActivity$$Lambda$4();

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = RxBaseActivity$$Lambda$4.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5269c202150eb8eceb074f2624489087", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5269c202150eb8eceb074f2624489087");
        }
        // Input must be a Pair. The result comes from _lambda$null$6.
        return RxBaseActivity._lambda$null$6((Pair) obj);
    }
}
