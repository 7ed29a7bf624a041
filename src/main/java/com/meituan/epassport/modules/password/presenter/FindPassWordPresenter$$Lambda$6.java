/*
 * Binds a FindPassWordPresenter and a boolean into an RxJava Action0 that, when run, calls the
 * presenter's _lambda$sendSmsAccountInternal$7 with that boolean. The flag is fixed at
 * construction, so every run passes the same value. The static factories and call each check
 * PatchProxy with the static changeQuickRedirect before their own work, and call skips the
 * presenter when the check passes.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public final class FindPassWordPresenter$$Lambda$6 implements Action0 {
    /**
     * Static, one value shared by all instances and passed to every PatchProxy check here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;
    /**
     * Fixed at construction; every run passes this same value to the presenter.
     */
    private final boolean arg$2;

    public FindPassWordPresenter$$Lambda$6(FindPassWordPresenter findPassWordPresenter, boolean flag) {
        this.arg$1 = findPassWordPresenter;
        this.arg$2 = flag;
    }

    private static Action0 get$Lambda(FindPassWordPresenter findPassWordPresenter, boolean flag) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter, new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "d735395f4dd814498c3507c70952f169", 4611686018427387904L, new Class[]{FindPassWordPresenter.class, Boolean.TYPE}, Action0.class)) {
            return (Action0) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter, new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "d735395f4dd814498c3507c70952f169", new Class[]{FindPassWordPresenter.class, Boolean.TYPE}, Action0.class);
        }
        return new FindPassWordPresenter$$Lambda$6(findPassWordPresenter, flag);
    }

    /**
     * The boolean goes into the argument array as a Byte, 1 for true and 0 for false, while the
     * class array still declares Boolean.TYPE. The same encoding must be used in both the check
     * and the dispatch.
     */
    public static Action0 lambdaFactory$(FindPassWordPresenter findPassWordPresenter, boolean flag) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter, new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "95ef53d1d46d113223ceaa94d7b668c0", 4611686018427387904L, new Class[]{FindPassWordPresenter.class, Boolean.TYPE}, Action0.class)) {
            return (Action0) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter, new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "95ef53d1d46d113223ceaa94d7b668c0", new Class[]{FindPassWordPresenter.class, Boolean.TYPE}, Action0.class);
        }
        return new FindPassWordPresenter$$Lambda$6(findPassWordPresenter, flag);
    }

    @Override
    public final void call() {
        // An Action0 takes no arguments, so empty arrays are passed and the check depends only on
        // this instance.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a8ca53f11f015dba4f468c790f1259a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a8ca53f11f015dba4f468c790f1259a", new Class[0], Void.TYPE);
        } else {
            // Runs only when the check above fails; the dispatched action and this call never both
            // run.
            this.arg$1._lambda$sendSmsAccountInternal$7(this.arg$2);
        }
    }
}
