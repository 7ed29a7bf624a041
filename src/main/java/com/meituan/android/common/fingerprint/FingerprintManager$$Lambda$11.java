/*
 * Supplies a stateless InfoGetter whose get() returns the static
 * FingerprintManager._lambda$setFingerprintInfo$8, unless PatchProxy dispatches the call
 * elsewhere.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$11 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once when the class loads. With nothing captured, lambdaFactory$ hands this same
     * object to every caller, so getters returned by separate calls are identical references.
     */
    private static final FingerprintManager$$Lambda$11 instance = new FingerprintManager$$Lambda$11();

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override // com.meituan.android.common.fingerprint.utils.InfoGetter
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$11.changeQuickRedirect;
        // The value is looked up on each call and never stored.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9786d398fe33c9e5629e80d42ebae9cf", 6917529027641081856L) ? (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9786d398fe33c9e5629e80d42ebae9cf") : FingerprintManager._lambda$setFingerprintInfo$8();
    }
}
