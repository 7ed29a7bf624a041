/*
 * Wraps a FingerprintManager as an InfoGetter whose get() invokes that manager's
 * _lambda$setFingerprintInfo$44 on each call, so the value is produced only when requested. The
 * manager is captured once by lambdaFactory$ or create, and it is the wrapper's only state.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$49 implements InfoGetter {
    /**
     * Public static hook that outside code may set; the PatchProxy checks in create,
     * lambdaFactory$ and get() read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed by the constructor; get() calls into this object.
     */
    private final FingerprintManager manager;

    public FingerprintManager$$Lambda$49(FingerprintManager fingerprintManager) {
        this.manager = fingerprintManager;
    }

    private static InfoGetter create(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // If a redirect is reported, accessDispatch's result is cast and returned in place of a
        // new wrapper.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "eff4fa9492771bd1191fd72cc3999b32", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "eff4fa9492771bd1191fd72cc3999b32");
        }
        return new FingerprintManager$$Lambda$49(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // Same check as create, with a distinct key.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "333b81c88032e5adc8c1bfb9811d671e", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "333b81c88032e5adc8c1bfb9811d671e");
        }
        return new FingerprintManager$$Lambda$49(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        // get() has no parameters, so the array is empty. The manager's method provides the value
        // unless isSupport is true, in which case the dispatched result is returned.
        return (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fe673eec5b5722ef0e6e2fd438424b78", 6917529027641081856L)) ? this.manager._lambda$setFingerprintInfo$44() : PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fe673eec5b5722ef0e6e2fd438424b78");
    }
}
