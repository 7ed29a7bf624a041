package com.meituan.android.contacts.base.ui.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.ActivityEvent;

import rx.functions.Func1;

/**
 * Stateless mapper, so every caller shares the one instance.
 */
public final class RxBaseActivity$$Lambda$5 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RxBaseActivity$$Lambda$5 instance = new RxBaseActivity$$Lambda$5();

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = RxBaseActivity$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6662d7bd897c1f1b8547c8e97433efc4", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6662d7bd897c1f1b8547c8e97433efc4");
        }
        // Input must be an ActivityEvent, else ClassCastException is thrown before _lambda$null$4
        // runs.
        return RxBaseActivity._lambda$null$4((ActivityEvent) obj);
    }
}
