/*
 * Wraps an EPassportSDK so that its _lambda$loginInterval$0 method can be passed to anything that
 * accepts a Runnable. Both static factories build the same wrapper around the given SDK. Each
 * method first asks PatchProxy.isSupport whether a redirect applies. If one does, it returns or
 * runs through accessDispatch and skips its own body.
 */
package com.meituan.epassport;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class EPassportSDK$$Lambda$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and called back by run, so the SDK stays reachable for as long
     * as this Runnable is referenced.
     */
    private final EPassportSDK sdk;

    public EPassportSDK$$Lambda$1(EPassportSDK sdk) {
        this.sdk = sdk;
    }

    private static Runnable get(EPassportSDK sdk) {
        if (PatchProxy.isSupport(new Object[]{sdk}, null, changeQuickRedirect, true, "e725e521efdbbca90ed39257155b4745", 4611686018427387904L, new Class[]{EPassportSDK.class}, Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{sdk}, null, changeQuickRedirect, true, "e725e521efdbbca90ed39257155b4745", new Class[]{EPassportSDK.class}, Runnable.class);
        }
        return new EPassportSDK$$Lambda$1(sdk);
    }

    public static Runnable lambdaFactory$(EPassportSDK sdk) {
        if (PatchProxy.isSupport(new Object[]{sdk}, null, changeQuickRedirect, true, "ed5cead6fd409439bc7361bbbefc799c", 4611686018427387904L, new Class[]{EPassportSDK.class}, Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{sdk}, null, changeQuickRedirect, true, "ed5cead6fd409439bc7361bbbefc799c", new Class[]{EPassportSDK.class}, Runnable.class);
        }
        return new EPassportSDK$$Lambda$1(sdk);
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4e635da5a44c0e3e75569cd1f32749f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4e635da5a44c0e3e75569cd1f32749f", new Class[0], Void.TYPE);
        } else {
            // Nothing is checked here: a wrapper built with a null sdk fails only at this call,
            // with a NullPointerException.
            sdk._lambda$loginInterval$0();
        }
    }
}
