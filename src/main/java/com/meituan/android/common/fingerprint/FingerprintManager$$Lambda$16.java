/*
 * Turns a TelephonyManager into an InfoGetter whose get() calls the static
 * FingerprintManager._lambda$setFingerprintInfo$13 with it. This adapter and those built around
 * _lambda$setFingerprintInfo$7 and $15 capture the same kind of handle but forward to different
 * static methods. Which value a caller receives therefore depends on which factory built its
 * getter. PatchProxy is checked before each path's local code.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$16 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the adapter's lifetime and passed unchanged, including when null, to
     * _lambda$setFingerprintInfo$13.
     */
    private final TelephonyManager telephonyManager;

    public FingerprintManager$$Lambda$16(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    private static InfoGetter get$Lambda(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$16.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "53ef48373fa667e8e16b888a56f3940c", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "53ef48373fa667e8e16b888a56f3940c") : new FingerprintManager$$Lambda$16(telephonyManager);
    }

    /**
     * Static entry: PatchProxy gets a null target and the true flag. Without a dispatch, a fresh
     * adapter is built each time.
     */
    public static InfoGetter lambdaFactory$(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$16.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d4c4a8eff31653e82ee5f9f37d969382", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d4c4a8eff31653e82ee5f9f37d969382") : new FingerprintManager$$Lambda$16(telephonyManager);
    }

    @Override // com.meituan.android.common.fingerprint.utils.InfoGetter
    public Object get() {
        // get() takes no arguments, so PatchProxy sees an empty array with this adapter as target.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$16.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e7d41c5479bfdf33696f64b6ecc6e451", 6917529027641081856L) ? (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e7d41c5479bfdf33696f64b6ecc6e451") : FingerprintManager._lambda$setFingerprintInfo$13(this.telephonyManager);
    }
}
