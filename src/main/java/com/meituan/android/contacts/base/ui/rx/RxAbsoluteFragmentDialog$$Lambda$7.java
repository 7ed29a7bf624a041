package com.meituan.android.contacts.base.ui.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.functions.Func1;

/**
 * Stateless mapper with one shared instance. lambdaFactory$ always returns that same object.
 */
public final class RxAbsoluteFragmentDialog$$Lambda$7 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RxAbsoluteFragmentDialog$$Lambda$7 instance = new RxAbsoluteFragmentDialog$$Lambda$7();

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = RxAbsoluteFragmentDialog$$Lambda$7.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7615b9c270ec480b5a6195cf7a32e116", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7615b9c270ec480b5a6195cf7a32e116");
        }
        // Input must be a FragmentEvent, or the cast throws ClassCastException before
        // _lambda$null$0 runs.
        return RxAbsoluteFragmentDialog._lambda$null$0((FragmentEvent) obj);
    }
}
