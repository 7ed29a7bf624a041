package com.meituan.epassport.component;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

// Shows the loading state when the request is subscribed
public final class WeakPasswordPresenter$$Lambda$2 implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds a strong reference to the presenter for as long as this action is kept by the
     * subscription.
     */
    private final WeakPasswordPresenter presenter;

    public WeakPasswordPresenter$$Lambda$2(WeakPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    private static Action0 get$Lambda(WeakPasswordPresenter presenter) {
        return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                "949d3a4c3b94b63044286f3b3c873e96", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                Action0.class)
                ? (Action0) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                "949d3a4c3b94b63044286f3b3c873e96", new Class[]{WeakPasswordPresenter.class}, Action0.class)
                : new WeakPasswordPresenter$$Lambda$2(presenter);
    }

    /**
     * Returns a fresh action for each request unless a PatchProxy redirect supplies the result.
     */
    public static Action0 lambdaFactory$(WeakPasswordPresenter presenter) {
        return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                "01b87d7826edd0f9aaf3b649ceaecd6a", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                Action0.class)
                ? (Action0) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                "01b87d7826edd0f9aaf3b649ceaecd6a", new Class[]{WeakPasswordPresenter.class}, Action0.class)
                : new WeakPasswordPresenter$$Lambda$2(presenter);
    }

    @Override
    public final void call() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62d8517dd26615ed0fbab0d8eb901912",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "62d8517dd26615ed0fbab0d8eb901912", new Class[0], void.class);
        } else {
            presenter.onChangePasswordStart();
        }
    }
}
