/*
 * Packages a FingerprintManager as an InfoGetter: get() runs the manager's
 * _lambda$setFingerprintInfo$41 at the moment of the call, so the value reflects that time, not
 * construction time. Instances are made from a manager by lambdaFactory$ or create, and hold no
 * other state.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$45 implements InfoGetter {
    /**
     * Static and public so outside code can assign it; create, lambdaFactory$ and get() each hand
     * it to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once by the constructor and used only by get().
     */
    private final FingerprintManager manager;

    public FingerprintManager$$Lambda$45(FingerprintManager fingerprintManager) {
        this.manager = fingerprintManager;
    }

    private static InfoGetter create(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // A positive isSupport check means accessDispatch supplies the InfoGetter, and no wrapper
        // is created here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "80741c3c1f1337a316f92e70c2ae7b9e", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "80741c3c1f1337a316f92e70c2ae7b9e");
        }
        return new FingerprintManager$$Lambda$45(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        Object[] objArr = {fingerprintManager};
        // Uses the same guard as create, with a key of its own.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a9e00f970292746ec5e971803146a964", 6917529027641081856L)) {
            return (InfoGetter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a9e00f970292746ec5e971803146a964");
        }
        return new FingerprintManager$$Lambda$45(fingerprintManager);
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        // No parameters, so an empty argument array. The manager's method is called on the
        // ordinary path; a redirect substitutes accessDispatch's result.
        return (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b031335035bf0fae333d5d3dc3840743", 6917529027641081856L)) ? this.manager._lambda$setFingerprintInfo$41() : PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b031335035bf0fae333d5d3dc3840743");
    }
}
