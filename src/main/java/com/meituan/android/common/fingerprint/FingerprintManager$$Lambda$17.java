/*
 * Exposes FingerprintManager's instance method _lambda$setFingerprintInfo$14 as an InfoGetter
 * bound to one manager. lambdaFactory$ stores the manager in a new adapter, and get() calls the
 * method on it each time, so the work happens when the getter is read, not when it is built. The
 * adapters that hold a system service call static methods. This one calls an instance method, so
 * it needs the manager object itself.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$17 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The manager whose _lambda$setFingerprintInfo$14 is called. It is final, so one adapter never
     * switches managers.
     */
    private final FingerprintManager fingerprintManager;

    public FingerprintManager$$Lambda$17(FingerprintManager fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
    }

    private static InfoGetter get$Lambda(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$17.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1239c7f8df9a542a9e602cf0503a2145", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1239c7f8df9a542a9e602cf0503a2145") : new FingerprintManager$$Lambda$17(fingerprintManager);
    }

    /**
     * Skips construction and returns PatchProxy's InfoGetter when a dispatch is supported.
     */
    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$17.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "30bb86d1fe2c25735781c16da31a0d88", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "30bb86d1fe2c25735781c16da31a0d88") : new FingerprintManager$$Lambda$17(fingerprintManager);
    }

    @Override // com.meituan.android.common.fingerprint.utils.InfoGetter
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$17.changeQuickRedirect;
        // No result is kept between calls.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d17fe9c64cd8efcc63c81b372b99df3b", 6917529027641081856L) ? (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d17fe9c64cd8efcc63c81b372b99df3b") : this.fingerprintManager._lambda$setFingerprintInfo$14();
    }
}
