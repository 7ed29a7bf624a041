/*
 * Wraps a FindPassWordPresenter as an RxJava Func2 whose call casts both arguments to String and
 * returns what the presenter's _lambda$null$16 returns for them. The presenter is bound once at
 * construction. Each static factory and the call method first ask PatchProxy, through the shared
 * static changeQuickRedirect, whether to dispatch elsewhere, and return that result instead when
 * it does.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$18 implements Func2 {
    /**
     * Static, so one value is consulted by both factories and by the call method of every
     * instance; it is passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set only in the constructor, so every call through this object reaches the same
     * presenter.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$18(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "f3e57a79584cc8161615c75f9e8a3d6c", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "f3e57a79584cc8161615c75f9e8a3d6c", new Class[]{FindPassWordPresenter.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$18(findPassWordPresenter);
    }

    /**
     * Each invocation builds a new instance around the given presenter; nothing is cached or
     * shared between the returned functions.
     */
    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "6f606ad4531a695c6e4546158c7fee5a", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "6f606ad4531a695c6e4546158c7fee5a", new Class[]{FindPassWordPresenter.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$18(findPassWordPresenter);
    }

    @Override
    public final Object call(Object first, Object second) {
        // The arguments and their declared Object types go into parallel arrays, so the check and
        // the dispatch see the same signature.
        if (PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect, false, "c497708dfc5b9dc2dcca092cb17c17f4", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{first, second}, this, changeQuickRedirect, false, "c497708dfc5b9dc2dcca092cb17c17f4", new Class[]{Object.class, Object.class}, Object.class);
        }
        // Func2 is used raw, so these casts are the only type check: a non-String argument throws
        // ClassCastException before the presenter runs, while null passes the cast.
        return this.arg$1._lambda$null$16((String) first, (String) second);
    }
}
