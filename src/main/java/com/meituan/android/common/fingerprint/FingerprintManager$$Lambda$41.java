/*
 * Turns a FingerprintManager into an InfoGetter whose get() calls that manager's
 * _lambda$setFingerprintInfo$37 on every call. The wrapper holds only the manager reference, so
 * the value is produced when get() runs rather than at construction. New wrappers are made through
 * lambdaFactory$ or create.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$41 implements InfoGetter {
    /**
     * Public and static so code outside the class can set it; it is passed to every PatchProxy
     * check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured by the constructor and used by get(); it is never reassigned.
     */
    private final FingerprintManager manager;

    public FingerprintManager$$Lambda$41(FingerprintManager fingerprintManager) {
        this.manager = fingerprintManager;
    }

    private static InfoGetter create(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // If isSupport returns true, accessDispatch's result is cast to InfoGetter and returned,
        // and no wrapper is built here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ce6ddfa8490314617f37b435c6dfbc3d", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ce6ddfa8490314617f37b435c6dfbc3d");
        }
        return new FingerprintManager$$Lambda$41(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // Guarded the same way as create, with a different key string.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ae29d308db597eadf75adc28bc88e3e2", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ae29d308db597eadf75adc28bc88e3e2");
        }
        return new FingerprintManager$$Lambda$41(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        // get() forwards no arguments, hence the empty array. The manager's method runs only when
        // no redirect applies; otherwise the dispatched value is returned as is.
        return (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2e38943686ab9db6dca326c90f59a36a", 6917529027641081856L)) ? this.manager._lambda$setFingerprintInfo$37() : PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2e38943686ab9db6dca326c90f59a36a");
    }
}
