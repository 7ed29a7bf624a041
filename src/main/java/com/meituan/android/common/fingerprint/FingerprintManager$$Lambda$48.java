/*
 * Turns a TelephonyManager into an InfoGetter whose get() hands it to the static
 * FingerprintManager._lambda$setFingerprintInfo$43 each time it is called. Because the target
 * method is static, the wrapper needs no FingerprintManager, only the TelephonyManager supplied to
 * lambdaFactory$ or create.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$48 implements InfoGetter {
    /**
     * A static hook shared by all instances, checked through PatchProxy.isSupport in create,
     * lambdaFactory$ and get().
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the constructor and forwarded as the sole argument on each get().
     */
    private final TelephonyManager telephonyManager;

    public FingerprintManager$$Lambda$48(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    private static InfoGetter create(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        // A true isSupport result makes accessDispatch's object the returned InfoGetter, and the
        // constructor is not called.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f426b88aaff41622d1aa5d4ad18c86de", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f426b88aaff41622d1aa5d4ad18c86de");
        }
        return new FingerprintManager$$Lambda$48(telephonyManager);
    }

    public static InfoGetter lambdaFactory$(TelephonyManager telephonyManager) {
        Object[] objArr = {telephonyManager};
        // Follows the same flow as create with its own key.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b12a0c8e19220f7a6f486811ceced2dd", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b12a0c8e19220f7a6f486811ceced2dd");
        }
        return new FingerprintManager$$Lambda$48(telephonyManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        // Only get()'s own parameters go in the array, and it has none. The static method runs
        // with the stored TelephonyManager unless a redirect supplies the value.
        return (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4da5d81c520e1a401a33f60193ad0bd9", 6917529027641081856L)) ? FingerprintManager._lambda$setFingerprintInfo$43(this.telephonyManager) : PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4da5d81c520e1a401a33f60193ad0bd9");
    }
}
