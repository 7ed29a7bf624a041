package com.meituan.epassport.component;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

// Forwards a request failure to the presenter
public final class WeakPasswordPresenter$$Lambda$4 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds a strong reference to the presenter while the subscription keeps this action, so a
     * late failure can still reach it.
     */
    private final WeakPasswordPresenter presenter;

    public WeakPasswordPresenter$$Lambda$4(WeakPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    private static Action1 get$Lambda(WeakPasswordPresenter presenter) {
        return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                "b83a1db699d14f356ba0d28c09d960a9", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                Action1.class)
                ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                "b83a1db699d14f356ba0d28c09d960a9", new Class[]{WeakPasswordPresenter.class}, Action1.class)
                : new WeakPasswordPresenter$$Lambda$4(presenter);
    }

    /**
     * Returns a fresh action for each request unless a PatchProxy redirect supplies the result.
     */
    public static Action1 lambdaFactory$(WeakPasswordPresenter presenter) {
        return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                "e737d886e1919188f1902829fdd28e47", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                Action1.class)
                ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                "e737d886e1919188f1902829fdd28e47", new Class[]{WeakPasswordPresenter.class}, Action1.class)
                : new WeakPasswordPresenter$$Lambda$4(presenter);
    }

    @Override
    public final void call(Object throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a4a733692ff8f5e76105d83fa10dbcd2",
                4611686018427387904L, new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false,
                    "a4a733692ff8f5e76105d83fa10dbcd2", new Class[]{Object.class}, void.class);
        } else {
            presenter.onChangePasswordError((Throwable) throwable);
        }
    }
}
