/*
 * Provides one shared, stateless InfoGetter that forwards get() to the static
 * FingerprintManager._lambda$setFingerprintInfo$10.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$13 implements InfoGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created at class load and returned by every lambdaFactory$ call, since the getter carries no
     * per-call state.
     */
    private static final FingerprintManager$$Lambda$13 instance = new FingerprintManager$$Lambda$13();

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override // com.meituan.android.common.fingerprint.utils.InfoGetter
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintManager$$Lambda$13.changeQuickRedirect;
        // The patch check comes first. Only when PatchProxy declines does the static method run,
        // once per get().
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "52ac74efaddbd7731bfbf736e8f9a1cd", 6917529027641081856L) ? (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "52ac74efaddbd7731bfbf736e8f9a1cd") : FingerprintManager._lambda$setFingerprintInfo$10();
    }
}
