/*
 * Adapts a FingerprintManager instance method to InfoGetter, so the value is fetched later, when
 * get() runs, rather than when the adapter is built. lambdaFactory$ binds one manager into a new
 * adapter, and get() calls that manager's _lambda$setFingerprintInfo$0. Both paths first ask
 * PatchProxy, keyed on this class's changeQuickRedirect field, whether to dispatch elsewhere, and
 * return that result if so.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$1 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor. Because get() calls into this manager, the adapter keeps it
     * reachable for as long as the adapter lives.
     */
    private final FingerprintManager fingerprintManager;

    public FingerprintManager$$Lambda$1(FingerprintManager fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
    }

    private static InfoGetter get$Lambda(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$1.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d0ac0f998f89150e75b4c06a6b1cd3e5", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d0ac0f998f89150e75b4c06a6b1cd3e5") : new FingerprintManager$$Lambda$1(fingerprintManager);
    }

    /**
     * The null target and the true flag describe a static call to PatchProxy. Without a dispatch,
     * each call builds a new adapter.
     */
    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$1.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7401fe3c746921b39bde395df373739b", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7401fe3c746921b39bde395df373739b") : new FingerprintManager$$Lambda$1(fingerprintManager);
    }

    @Override // com.meituan.android.common.fingerprint.utils.InfoGetter
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$1.changeQuickRedirect;
        // No result is kept, so every get() runs the manager method again.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ce950e163d85c1175178440dcc3e1b8", 6917529027641081856L) ? (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ce950e163d85c1175178440dcc3e1b8") : this.fingerprintManager._lambda$setFingerprintInfo$0();
    }
}
