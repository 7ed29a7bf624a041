/*
 * Binds a FindPassWordPresenter and two String values into an RxJava Func2, and on each call hands
 * the presenter the two captured strings followed by the two incoming ones. The captured strings
 * are fixed at construction, so the same pair is prepended on every call. The return value of
 * _lambda$null$5 is passed back unchanged. The factories and call consult PatchProxy through the
 * static changeQuickRedirect first and return the dispatched result if it applies.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$20 implements Func2 {
    /**
     * One static value shared across all instances and consulted by every PatchProxy check in the
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;
    /**
     * Fixed at construction and always passed as the presenter method's first String argument.
     */
    private final String arg$2;
    /**
     * Fixed at construction and always passed second, ahead of the two call arguments.
     */
    private final String arg$3;

    public FindPassWordPresenter$$Lambda$20(FindPassWordPresenter findPassWordPresenter, String firstValue, String secondValue) {
        this.arg$1 = findPassWordPresenter;
        this.arg$2 = firstValue;
        this.arg$3 = secondValue;
    }

    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter, String firstValue, String secondValue) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter, firstValue, secondValue}, null, changeQuickRedirect, true, "78e5cbb4b26233ef8b9afa95eaf2511b", 4611686018427387904L, new Class[]{FindPassWordPresenter.class, String.class, String.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter, firstValue, secondValue}, null, changeQuickRedirect, true, "78e5cbb4b26233ef8b9afa95eaf2511b", new Class[]{FindPassWordPresenter.class, String.class, String.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$20(findPassWordPresenter, firstValue, secondValue);
    }

    /**
     * Each call captures its own copies of the two String references, so two functions built with
     * different values stay independent.
     */
    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter, String firstValue, String secondValue) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter, firstValue, secondValue}, null, changeQuickRedirect, true, "babfb4ba1eb401a4cc6700dc314f2083", 4611686018427387904L, new Class[]{FindPassWordPresenter.class, String.class, String.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter, firstValue, secondValue}, null, changeQuickRedirect, true, "babfb4ba1eb401a4cc6700dc314f2083", new Class[]{FindPassWordPresenter.class, String.class, String.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$20(findPassWordPresenter, firstValue, secondValue);
    }

    @Override
    public final Object call(Object first, Object second) {
        // Only the two call arguments are given to PatchProxy here; the captured strings are not
        // part of the check.
        if (PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect, false, "55d9d7167b506cc35aa0f6de5610f2da", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{first, second}, this, changeQuickRedirect, false, "55d9d7167b506cc35aa0f6de5610f2da", new Class[]{Object.class, Object.class}, Object.class);
        }
        // Example: built with ("a", "b") and called with ("c", "d"), this calls
        // _lambda$null$5("a", "b", "c", "d"); a non-String call argument throws ClassCastException
        // first.
        return this.arg$1._lambda$null$5(this.arg$2, this.arg$3, (String) first, (String) second);
    }
}
