package com.meituan.epassport.component;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.functions.Func2;

// Builds the change-password request from the appended fingerprint and uuid
public final class WeakPasswordPresenter$$Lambda$1 implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This keeps the same map passed to changePassword, not a copy, so later changes to that map
     * are seen by call.
     */
    private final HashMap params;

    public WeakPasswordPresenter$$Lambda$1(HashMap map) {
        params = map;
    }

    private static Func2 get$Lambda(HashMap map) {
        return PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true,
                "d1f457b6e469070b450fd5275ff03bac", 4611686018427387904L, new Class[]{HashMap.class}, Func2.class)
                ? (Func2) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true,
                "d1f457b6e469070b450fd5275ff03bac", new Class[]{HashMap.class}, Func2.class)
                : new WeakPasswordPresenter$$Lambda$1(map);
    }

    /**
     * Returns a new instance on each call unless a PatchProxy redirect supplies the result.
     */
    public static Func2 lambdaFactory$(HashMap map) {
        return PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true,
                "588fcfe6f64d00446521d4d721d8a6cd", 4611686018427387904L, new Class[]{HashMap.class}, Func2.class)
                ? (Func2) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true,
                "588fcfe6f64d00446521d4d721d8a6cd", new Class[]{HashMap.class}, Func2.class)
                : new WeakPasswordPresenter$$Lambda$1(map);
    }

    @Override
    public final Object call(Object fingerprint, Object uuid) {
        return PatchProxy.isSupport(new Object[]{fingerprint, uuid}, this, changeQuickRedirect, false,
                "9779848962d3b322d9c1ccdf07054265", 4611686018427387904L, new Class[]{Object.class, Object.class},
                Object.class)
                ? PatchProxy.accessDispatch(new Object[]{fingerprint, uuid}, this, changeQuickRedirect, false,
                "9779848962d3b322d9c1ccdf07054265", new Class[]{Object.class, Object.class}, Object.class)
                : WeakPasswordPresenter.requestChangePassword(params, (String) fingerprint, (String) uuid);
    }
}
