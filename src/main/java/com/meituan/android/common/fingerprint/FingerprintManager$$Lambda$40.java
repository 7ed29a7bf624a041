/*
 * Adapts a FingerprintManager to the InfoGetter interface: the manager is captured once, and each
 * call to get() runs its _lambda$setFingerprintInfo$36 again, so the value is read when it is
 * asked for, not when the wrapper is made. Wrappers come from lambdaFactory$ or create.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$40 implements InfoGetter {
    /**
     * Public and static so code outside the class can set it. create, lambdaFactory$ and get()
     * each pass it to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The object whose method get() calls; it stays fixed for the wrapper's life.
     */
    private final FingerprintManager manager;

    public FingerprintManager$$Lambda$40(FingerprintManager fingerprintManager) {
        this.manager = fingerprintManager;
    }

    private static InfoGetter create(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // When PatchProxy.isSupport reports a redirect for this static call, the object from
        // accessDispatch is returned in place of a new wrapper.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1d348c24afdbfa1948dbb4638c7f1df3", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1d348c24afdbfa1948dbb4638c7f1df3");
        }
        return new FingerprintManager$$Lambda$40(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // Same guard as create, but with its own string key.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "35a92d257857664f1089541a682f007e", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "35a92d257857664f1089541a682f007e");
        }
        return new FingerprintManager$$Lambda$40(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        // The argument array is empty because get() takes no arguments. Without a redirect, the
        // manager's method supplies the result, and nothing is cached between calls.
        return (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d51e90b346b8482b4bdcbf3c53b33fc", 6917529027641081856L)) ? this.manager._lambda$setFingerprintInfo$36() : PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d51e90b346b8482b4bdcbf3c53b33fc");
    }
}
