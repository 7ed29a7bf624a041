/*
 * Binds a WifiManager into an InfoGetter so the static
 * FingerprintManager._lambda$setFingerprintInfo$9 can be run against it on demand. lambdaFactory$
 * captures the manager. Each get() passes that same handle to the static method and returns its
 * result as an Object. PatchProxy is checked first in both places, using this class's own
 * changeQuickRedirect field, separate from the field each other adapter declares.
 */
package com.meituan.android.common.fingerprint;

import android.net.wifi.WifiManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$12 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set only in the constructor, so every get() on one adapter sees the same
     * WifiManager.
     */
    private final WifiManager wifiManager;

    public FingerprintManager$$Lambda$12(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    private static InfoGetter get$Lambda(WifiManager wifiManager) {
        Object[] objArr = {wifiManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$12.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "93e28cf7df3813442b176c623d837a3f", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "93e28cf7df3813442b176c623d837a3f") : new FingerprintManager$$Lambda$12(wifiManager);
    }

    /**
     * Builds a new adapter per call unless PatchProxy supplies the InfoGetter instead.
     */
    public static InfoGetter lambdaFactory$(WifiManager wifiManager) {
        Object[] objArr = {wifiManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$12.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "001a452f2aa3a129c1e8a8c4344c957d", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "001a452f2aa3a129c1e8a8c4344c957d") : new FingerprintManager$$Lambda$12(wifiManager);
    }

    @Override // com.meituan.android.common.fingerprint.utils.InfoGetter
    public Object get() {
        // The array is empty because get() has no parameters.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$12.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab7f9c9541149888a91571549b5b76b6", 6917529027641081856L) ? (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ab7f9c9541149888a91571549b5b76b6") : FingerprintManager._lambda$setFingerprintInfo$9(this.wifiManager);
    }
}
