/*
 * Lets a ConnectivityManager be read lazily through the InfoGetter interface. lambdaFactory$ takes
 * the manager and returns an adapter holding it. Later, get() passes it to the static
 * FingerprintManager._lambda$setFingerprintInfo$11 and returns whatever comes back. The factory
 * and get() each run the PatchProxy check first, the factory as a static call with no target and
 * get() as an instance call on the adapter itself.
 */
package com.meituan.android.common.fingerprint;

import android.net.ConnectivityManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$14 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Never reassigned after construction. If a null manager is passed in, it is kept and
     * forwarded as null.
     */
    private final ConnectivityManager connectivityManager;

    public FingerprintManager$$Lambda$14(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    private static InfoGetter get$Lambda(ConnectivityManager connectivityManager) {
        Object[] objArr = {connectivityManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$14.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9eb96aa65e52a5385d5ddac8cc7aedd2", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9eb96aa65e52a5385d5ddac8cc7aedd2") : new FingerprintManager$$Lambda$14(connectivityManager);
    }

    /**
     * Returns a new adapter per call when no dispatch occurs, so two callers hold distinct
     * objects.
     */
    public static InfoGetter lambdaFactory$(ConnectivityManager connectivityManager) {
        Object[] objArr = {connectivityManager};
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$14.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "652f367c744ec8625f23f30cb510e5cb", 6917529027641081856L) ? (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "652f367c744ec8625f23f30cb510e5cb") : new FingerprintManager$$Lambda$14(connectivityManager);
    }

    @Override // com.meituan.android.common.fingerprint.utils.InfoGetter
    public Object get() {
        // PatchProxy receives an empty argument list because get() has no parameters.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$14.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ba27309ed445771be079f97f8eff97dc", 6917529027641081856L) ? (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba27309ed445771be079f97f8eff97dc") : FingerprintManager._lambda$setFingerprintInfo$11(this.connectivityManager);
    }
}
