/*
 * Captures a FindPassWordPresenter and two String values as an RxJava Func1 that maps a Throwable
 * to the result of the presenter's _lambda$sendSmsAccountInternal$6. The captured strings are
 * passed on each call ahead of the error, so the presenter sees the values that were current when
 * the function was built. The factories and call check PatchProxy through the static
 * changeQuickRedirect first and return the dispatched value if the check passes.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class FindPassWordPresenter$$Lambda$5 implements Func1 {
    /**
     * Static and common to all instances; each PatchProxy check in the class receives it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;
    /**
     * Captured at construction and passed as the presenter method's first argument on every call.
     */
    private final String arg$2;
    /**
     * Captured at construction and passed second, before the Throwable.
     */
    private final String arg$3;

    public FindPassWordPresenter$$Lambda$5(FindPassWordPresenter findPassWordPresenter, String firstValue, String secondValue) {
        this.arg$1 = findPassWordPresenter;
        this.arg$2 = firstValue;
        this.arg$3 = secondValue;
    }

    private static Func1 get$Lambda(FindPassWordPresenter findPassWordPresenter, String firstValue, String secondValue) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter, firstValue, secondValue}, null, changeQuickRedirect, true, "c1d4916c5436138c5a9a490c9b03cf82", 4611686018427387904L, new Class[]{FindPassWordPresenter.class, String.class, String.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter, firstValue, secondValue}, null, changeQuickRedirect, true, "c1d4916c5436138c5a9a490c9b03cf82", new Class[]{FindPassWordPresenter.class, String.class, String.class}, Func1.class);
        }
        return new FindPassWordPresenter$$Lambda$5(findPassWordPresenter, firstValue, secondValue);
    }

    /**
     * Each call binds its own pair of strings, so functions made with different values never share
     * them.
     */
    public static Func1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter, String firstValue, String secondValue) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter, firstValue, secondValue}, null, changeQuickRedirect, true, "9e04f89c12ec2fa8dca43d744427abff", 4611686018427387904L, new Class[]{FindPassWordPresenter.class, String.class, String.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter, firstValue, secondValue}, null, changeQuickRedirect, true, "9e04f89c12ec2fa8dca43d744427abff", new Class[]{FindPassWordPresenter.class, String.class, String.class}, Func1.class);
        }
        return new FindPassWordPresenter$$Lambda$5(findPassWordPresenter, firstValue, secondValue);
    }

    @Override
    public final Object call(Object value) {
        // Only the incoming value is checked; the captured strings are not included in the
        // PatchProxy arguments.
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "374a7993bf29f31fddebd79327a5d535", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "374a7993bf29f31fddebd79327a5d535", new Class[]{Object.class}, Object.class);
        }
        // Example: built with ("x", "y") and given error e, this calls
        // _lambda$sendSmsAccountInternal$6("x", "y", e); a value that is not a Throwable throws
        // ClassCastException.
        return this.arg$1._lambda$sendSmsAccountInternal$6(this.arg$2, this.arg$3, (Throwable) value);
    }
}
