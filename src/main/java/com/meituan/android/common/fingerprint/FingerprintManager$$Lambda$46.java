/*
 * Supplies the result of the static FingerprintManager.procLastModifiedTime() through one shared
 * InfoGetter, recomputing it on each get() call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$46 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once when the class loads. lambdaFactory$ returns this same object every time, which
     * works because the wrapper holds no state.
     */
    private static final FingerprintManager$$Lambda$46 instance;

    static {
        instance = new FingerprintManager$$Lambda$46();
    }

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] objArr = new Object[0];
        // Only get() is guarded by PatchProxy; when no redirect applies, the static method's value
        // is returned.
        return (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "323332914d8bedc5c37a31a11f609ad3", 6917529027641081856L)) ? FingerprintManager.procLastModifiedTime() : PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "323332914d8bedc5c37a31a11f609ad3");
    }
}
