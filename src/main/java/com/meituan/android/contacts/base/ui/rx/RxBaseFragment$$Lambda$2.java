package com.meituan.android.contacts.base.ui.rx;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.functions.Func2;

/**
 * Holds no state, so one shared instance serves every caller.
 */
public final class RxBaseFragment$$Lambda$2 implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RxBaseFragment$$Lambda$2 instance = new RxBaseFragment$$Lambda$2();

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object first, Object second) {
        Object[] args = {first, second};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Pairs the first value with the second, cast to FragmentEvent. Any other second type
        // throws ClassCastException.
        return PatchProxy.isSupport(args, this, redirect, false, "b6f67413a47e0d5d1a146073a7ba8e58", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "b6f67413a47e0d5d1a146073a7ba8e58") : new Pair(first, (FragmentEvent) second);
    }
}
