/*
 * Adapts a TelephonyManager to the InfoGetter interface. The TelephonyManager is captured once,
 * and each get() passes it to the static FingerprintManager._lambda$setFingerprintInfo$42, so the
 * value is read at call time and no FingerprintManager instance is held. Wrappers come from
 * lambdaFactory$ or create.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$47 implements InfoGetter {
    /**
     * Public and static so code outside the class can set it; create, lambdaFactory$ and get()
     * each pass it to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only per-instance state, passed unchanged to the static method on every get().
     */
    private final TelephonyManager telephonyManager;

    public FingerprintManager$$Lambda$47(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    private static InfoGetter create(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        // When isSupport reports a redirect, the object from accessDispatch is returned as the
        // InfoGetter instead of a new wrapper.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "988fbf8da0958e46e1dc0c8ae2b0fcad", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "988fbf8da0958e46e1dc0c8ae2b0fcad");
        }
        return new FingerprintManager$$Lambda$47(telephonyManager);
    }

    public static InfoGetter lambdaFactory$(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        // Same guard as create, keyed by a different string.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c91260f7cc42ec23daec991cfcc5304d", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c91260f7cc42ec23daec991cfcc5304d");
        }
        return new FingerprintManager$$Lambda$47(telephonyManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        // The argument array is empty because get() takes no parameters, even though the stored
        // TelephonyManager is forwarded on the normal path. A redirect returns accessDispatch's
        // value instead.
        return (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ff48a6690f8b34724f87bd3c317ec3eb", 6917529027641081856L)) ? FingerprintManager._lambda$setFingerprintInfo$42(this.telephonyManager) : PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ff48a6690f8b34724f87bd3c317ec3eb");
    }
}
