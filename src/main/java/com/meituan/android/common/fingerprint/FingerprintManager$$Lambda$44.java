/*
 * Lets code that expects an InfoGetter obtain a value from a FingerprintManager lazily: get()
 * calls the captured manager's _lambda$setFingerprintInfo$40 each time. The manager is supplied
 * once, through lambdaFactory$ or create, and is kept for the wrapper's life.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$44 implements InfoGetter {
    /**
     * Public static hook read by the PatchProxy checks in create, lambdaFactory$ and get().
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in the constructor, then read by get().
     */
    private final FingerprintManager manager;

    public FingerprintManager$$Lambda$44(FingerprintManager fingerprintManager) {
        this.manager = fingerprintManager;
    }

    private static InfoGetter create(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // If isSupport returns true, the value from accessDispatch becomes the returned
        // InfoGetter, skipping the construction below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8b25896a4be1b4cc680d31e9d1892068", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8b25896a4be1b4cc680d31e9d1892068");
        }
        return new FingerprintManager$$Lambda$44(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // Same redirect check as create, under a separate key.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7409feaeb3844cc4d63e88504f172e0d", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7409feaeb3844cc4d63e88504f172e0d");
        }
        return new FingerprintManager$$Lambda$44(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        // The empty array reflects that get() takes nothing. Without a redirect, each call runs
        // the manager's method anew; with one, the dispatched value is returned.
        return (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bdb6516a2ac9a6611b09c5714011dd31", 6917529027641081856L)) ? this.manager._lambda$setFingerprintInfo$40() : PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bdb6516a2ac9a6611b09c5714011dd31");
    }
}
