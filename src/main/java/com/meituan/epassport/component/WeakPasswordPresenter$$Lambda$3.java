package com.meituan.epassport.component;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

// Forwards a successful response to the presenter
public final class WeakPasswordPresenter$$Lambda$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds a strong reference to the presenter while the subscription keeps this action, so a
     * late response can still reach it.
     */
    private final WeakPasswordPresenter presenter;

    public WeakPasswordPresenter$$Lambda$3(WeakPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    private static Action1 get$Lambda(WeakPasswordPresenter presenter) {
        return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                "10d379f27601be324e10657ccbbcbf2b", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                Action1.class)
                ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                "10d379f27601be324e10657ccbbcbf2b", new Class[]{WeakPasswordPresenter.class}, Action1.class)
                : new WeakPasswordPresenter$$Lambda$3(presenter);
    }

    /**
     * Returns a fresh action for each request unless a PatchProxy redirect supplies the result.
     */
    public static Action1 lambdaFactory$(WeakPasswordPresenter presenter) {
        return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                "990dd83abf2cd2ebda660f5e372ac0d8", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                Action1.class)
                ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                "990dd83abf2cd2ebda660f5e372ac0d8", new Class[]{WeakPasswordPresenter.class}, Action1.class)
                : new WeakPasswordPresenter$$Lambda$3(presenter);
    }

    @Override
    public final void call(Object response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "d54f39271a67d05a27eb615d553c3a38",
                4611686018427387904L, new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false,
                    "d54f39271a67d05a27eb615d553c3a38", new Class[]{Object.class}, void.class);
        } else {
            presenter.onChangePasswordSuccess((BizApiResponse) response);
        }
    }
}
