/*
 * Wraps a TelephonyManager in an InfoGetter that forwards to the static
 * FingerprintManager._lambda$setFingerprintInfo$15. lambdaFactory$ fixes the handle. Every later
 * get() passes that handle through and returns the method's result typed as Object, leaving any
 * cast to the caller. Each entry point defers to PatchProxy first when it reports support for the
 * call.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$18 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor and read only by get(). No null check is made before forwarding.
     */
    private final TelephonyManager telephonyManager;

    public FingerprintManager$$Lambda$18(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    private static InfoGetter get$Lambda(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$18.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8eb01c65dd22c97972774122aee079d4", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8eb01c65dd22c97972774122aee079d4") : new FingerprintManager$$Lambda$18(telephonyManager);
    }

    /**
     * Unless PatchProxy dispatches, returns a new adapter on each call. The argument array mirrors
     * the single parameter for the dispatch check.
     */
    public static InfoGetter lambdaFactory$(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$18.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c3cd5a255cbcde6c053d26a31b944881", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c3cd5a255cbcde6c053d26a31b944881") : new FingerprintManager$$Lambda$18(telephonyManager);
    }

    @Override // com.meituan.android.common.fingerprint.utils.InfoGetter
    public Object get() {
        // The array is empty because get() has no parameters.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$18.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ed7eb81c931d9889c00f3f233db9fe13", 6917529027641081856L) ? (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed7eb81c931d9889c00f3f233db9fe13") : FingerprintManager._lambda$setFingerprintInfo$15(this.telephonyManager);
    }
}
