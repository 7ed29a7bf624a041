/*
 * Captures a String in an InfoGetter whose get() passes it to the static
 * FingerprintManager._lambda$setFingerprintInfo$12. The field is final and the string immutable,
 * so every get() on one adapter works from the text captured when lambdaFactory$ built it,
 * whatever happens to its source later. PatchProxy may still take over either call before the
 * local code runs.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$15 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from the constructor's versionName parameter. The names differ, but it is the same
     * string, held without a null or empty check.
     */
    private final String value;

    public FingerprintManager$$Lambda$15(String versionName) {
        this.value = versionName;
    }

    private static InfoGetter get$Lambda(String versionName) {
        Object[] objArr = {versionName};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$15.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "301f8cf4c8ddd8220a92f4446f97365d", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "301f8cf4c8ddd8220a92f4446f97365d") : new FingerprintManager$$Lambda$15(versionName);
    }

    /**
     * Returns a new adapter around the given string unless PatchProxy supplies one.
     */
    public static InfoGetter lambdaFactory$(String versionName) {
        Object[] objArr = {versionName};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$15.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e2d87320bbb66cd05e171fad620634a7", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e2d87320bbb66cd05e171fad620634a7") : new FingerprintManager$$Lambda$15(versionName);
    }

    @Override // com.meituan.android.common.fingerprint.utils.InfoGetter
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$15.changeQuickRedirect;
        // Not cached: the static method runs on every call.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3ce2c71f53b50aa0f3d953a4b69ca45", 6917529027641081856L) ? (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3ce2c71f53b50aa0f3d953a4b69ca45") : FingerprintManager._lambda$setFingerprintInfo$12(this.value);
    }
}
