package com.meituan.android.contacts.base.ui.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.functions.Func1;

/**
 * Holds no state, so lambdaFactory$ always returns the same shared instance.
 */
public final class RxBaseFragment$$Lambda$5 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RxBaseFragment$$Lambda$5 instance = new RxBaseFragment$$Lambda$5();

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object input) {
        Object[] args = {input};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Forwards each FragmentEvent to RxBaseFragment._lambda$null$8. Other input types fail the
        // cast.
        return PatchProxy.isSupport(args, this, redirect, false, "e70ab6a4a61e5a314263279d204c5c75", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "e70ab6a4a61e5a314263279d204c5c75") : RxBaseFragment._lambda$null$8((FragmentEvent) input);
    }
}
