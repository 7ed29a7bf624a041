package com.meituan.android.contacts.base.ui.rx;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.ActivityEvent;

import rx.functions.Func2;

/**
 * Stateless combiner, shared through one instance.
 */
public final class RxBaseActivity$$Lambda$2 implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RxBaseActivity$$Lambda$2 instance = new RxBaseActivity$$Lambda$2();

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        ChangeQuickRedirect changeQuickRedirect = RxBaseActivity$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2fdab5f96a7e9b29cbe97c09cd6723f4", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2fdab5f96a7e9b29cbe97c09cd6723f4");
        }
        // Pairs the first value unchanged with the second cast to ActivityEvent. A second value of
        // another type throws ClassCastException.
        return new Pair(obj, (ActivityEvent) obj2);
    }
}
