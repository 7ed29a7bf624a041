/*
 * Wraps a FingerprintManager so that a caller holding only an InfoGetter can later fetch one
 * value: get() delegates to the manager's _lambda$setFingerprintInfo$38 each time it is called.
 * The manager is bound once, and the factories lambdaFactory$ and create return wrappers around
 * it.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$42 implements InfoGetter {
    /**
     * A static hook shared by all instances; create, lambdaFactory$ and get() consult it through
     * PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound once in the constructor; get() reads from it.
     */
    private final FingerprintManager manager;

    public FingerprintManager$$Lambda$42(FingerprintManager fingerprintManager) {
        this.manager = fingerprintManager;
    }

    private static InfoGetter create(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // A true result from isSupport makes this method return whatever accessDispatch produces,
        // cast to InfoGetter, instead of a fresh wrapper.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "38a36fa1fb6f463f0f4f48c8f655dc98", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "38a36fa1fb6f463f0f4f48c8f655dc98");
        }
        return new FingerprintManager$$Lambda$42(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // Identical flow to create, distinguished only by its key string.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d87cb765dc942776428c5f61fcb1fa7e", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d87cb765dc942776428c5f61fcb1fa7e");
        }
        return new FingerprintManager$$Lambda$42(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        // With no arguments to pass, the array is empty. The manager call is the normal path; the
        // dispatched value replaces it only when isSupport is true.
        return (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b5613a5a6a96681661609d7b3b0d1953", 6917529027641081856L)) ? this.manager._lambda$setFingerprintInfo$38() : PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b5613a5a6a96681661609d7b3b0d1953");
    }
}
