/*
 * Retry callback for SMS verification during account login. _lambda$accountLogin$9 gives it to
 * ErrorTransform.onErrorSMSVerification; when call receives a map, it passes that map, the
 * original post map and the credentials to _lambda$null$8, which merges the received map into the
 * post map and sends the login again.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$15 implements Action1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;
    /**
     * Original request map; the merge changes it in place, so any later retry on it sees the added
     * entries.
     */
    private final Map arg$2;
    /**
     * Credentials carried into the new attempt so a later success still records them.
     */
    private final AccountLoginInfo arg$3;

    public EPassportLoginPresenter$$Lambda$15(EPassportLoginPresenter presenter, Map postMap, AccountLoginInfo loginInfo) {
        arg$1 = presenter;
        arg$2 = postMap;
        arg$3 = loginInfo;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter, Map postMap, AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "9808b5596ff19b42dfc2d064184184ad", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "9808b5596ff19b42dfc2d064184184ad", new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$15(presenter, postMap, loginInfo);
    }

    /**
     * Created per SMS fallback, tying the callback to that attempt's map and credentials.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter, Map postMap, AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "0d26cf6a72b6216a328f945d06e753bd", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "0d26cf6a72b6216a328f945d06e753bd", new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$15(presenter, postMap, loginInfo);
    }

    @Override
    public final void call(Object obj) {
        // With a patch registered, no merge or retry happens here.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "a655df6a01005a4e6fb98514559efbb8", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "a655df6a01005a4e6fb98514559efbb8", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The received map holds the verification parameters that are added to arg$2.
            arg$1._lambda$null$8(arg$2, arg$3, (Map) obj);
        }
    }
}
