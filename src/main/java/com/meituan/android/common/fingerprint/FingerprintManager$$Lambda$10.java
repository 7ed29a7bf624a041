/*
 * Wraps a TelephonyManager in an InfoGetter whose get() hands it to the static
 * FingerprintManager._lambda$setFingerprintInfo$7 and returns what that method yields.
 * lambdaFactory$ binds the handle, but the static method runs only when get() is called, so the
 * caller decides when that read happens. As in the other entry points, PatchProxy is consulted
 * first, and its result replaces the local one when it reports support.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$10 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as given with no null check, so a null handle reaches _lambda$setFingerprintInfo$7
     * unchanged.
     */
    private final TelephonyManager telephonyManager;

    public FingerprintManager$$Lambda$10(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    private static InfoGetter get$Lambda(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$10.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2ff9a8ed39519dd5ecc53f6ed1e6a33a", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2ff9a8ed39519dd5ecc53f6ed1e6a33a") : new FingerprintManager$$Lambda$10(telephonyManager);
    }

    public static InfoGetter lambdaFactory$(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$10.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8a8f401f1592ee9829dd7b0f0dfc981f", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8a8f401f1592ee9829dd7b0f0dfc981f") : new FingerprintManager$$Lambda$10(telephonyManager);
    }

    @Override // com.meituan.android.common.fingerprint.utils.InfoGetter
    public Object get() {
        // The array is empty because get() takes no arguments. The adapter is the target, and the
        // false flag marks an instance call.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$10.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "871c67e3aba7ffa66f8ddeab2e9f1087", 6917529027641081856L) ? (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "871c67e3aba7ffa66f8ddeab2e9f1087") : FingerprintManager._lambda$setFingerprintInfo$7(this.telephonyManager);
    }
}
