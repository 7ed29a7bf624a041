package com.meituan.android.contacts.base.ui.rx;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

/**
 * Holds no state, so the single shared instance from lambdaFactory$ is used for every call.
 */
public final class RxAbsoluteFragmentDialog$$Lambda$6 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RxAbsoluteFragmentDialog$$Lambda$6 instance = new RxAbsoluteFragmentDialog$$Lambda$6();

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = RxAbsoluteFragmentDialog$$Lambda$6.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4351d36ebe61c240cadad37f116fc28e", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4351d36ebe61c240cadad37f116fc28e");
        }
        // Each input must be a Pair. The result is whatever _lambda$null$2 returns.
        return RxAbsoluteFragmentDialog._lambda$null$2((Pair) obj);
    }
}
