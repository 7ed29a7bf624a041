/*
 * Exposes a FingerprintManager as an InfoGetter whose get() runs the manager's
 * _lambda$setFingerprintInfo$39 on demand. Nothing is computed when the wrapper is built; each
 * get() call invokes the method again. The factories lambdaFactory$ and create build wrappers
 * around the given manager.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$43 implements InfoGetter {
    /**
     * Static and public so it can be set from outside the class; it is the redirect hook checked
     * by create, lambdaFactory$ and get().
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only per-instance state, set once by the constructor.
     */
    private final FingerprintManager manager;

    public FingerprintManager$$Lambda$43(FingerprintManager fingerprintManager) {
        this.manager = fingerprintManager;
    }

    private static InfoGetter create(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // When a redirect is reported for this call, the dispatched object is returned as the
        // InfoGetter and no wrapper is constructed here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4c71ee630b3e6aa39d492f1c0ac52ced", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4c71ee630b3e6aa39d492f1c0ac52ced");
        }
        return new FingerprintManager$$Lambda$43(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // Follows the same check as create, using its own key.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9237ef170a7f30ad715221617581e5e9", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9237ef170a7f30ad715221617581e5e9");
        }
        return new FingerprintManager$$Lambda$43(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        // The empty array matches get()'s lack of parameters. Normally the manager's method gives
        // the value; if isSupport is true, accessDispatch's result is returned instead.
        return (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ae6b882c2a1ea132762bf994fdc67df", 6917529027641081856L)) ? this.manager._lambda$setFingerprintInfo$39() : PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ae6b882c2a1ea132762bf994fdc67df");
    }
}
