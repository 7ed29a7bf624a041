/*
 * Turns a failed SMS-code request into a replacement stream. sendSmsCode(Map) gives an instance to
 * onErrorResumeNext, and call passes the Throwable with the captured request map to
 * _lambda$sendSmsCode$3; the Observable that method returns replaces the failed stream.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Func1;

public final class EPassportLoginPresenter$$Lambda$4 implements Func1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;
    /**
     * The map the failed code request was sent with, handed to the verification step.
     */
    private final Map arg$2;

    public EPassportLoginPresenter$$Lambda$4(EPassportLoginPresenter presenter, Map postMap) {
        arg$1 = presenter;
        arg$2 = postMap;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Func1 get$Lambda(EPassportLoginPresenter presenter, Map postMap) {
        if (PatchProxy.isSupport(new Object[]{presenter, postMap}, null, changeQuickRedirect, true, "5e3786b38e8efc47182c61c809d566f5", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, Map.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter, postMap}, null, changeQuickRedirect, true, "5e3786b38e8efc47182c61c809d566f5", new Class[]{EPassportLoginPresenter.class, Map.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$4(presenter, postMap);
    }

    /**
     * Entry used by sendSmsCode(Map); one instance per request keeps each map separate.
     */
    public static Func1 lambdaFactory$(EPassportLoginPresenter presenter, Map postMap) {
        if (PatchProxy.isSupport(new Object[]{presenter, postMap}, null, changeQuickRedirect, true, "3cbecc01a53c5f604e0b5f07877d0a54", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, Map.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter, postMap}, null, changeQuickRedirect, true, "3cbecc01a53c5f604e0b5f07877d0a54", new Class[]{EPassportLoginPresenter.class, Map.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$4(presenter, postMap);
    }

    @Override
    public final Object call(Object obj) {
        // A registered patch returns its own replacement stream instead.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "469bcfd094f93ff9e8af271113ab41bc", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "469bcfd094f93ff9e8af271113ab41bc", new Class[]{Object.class}, Object.class);
        }
        // The cast expects a Throwable from onErrorResumeNext.
        return arg$1._lambda$sendSmsCode$3(arg$2, (Throwable) obj);
    }
}
