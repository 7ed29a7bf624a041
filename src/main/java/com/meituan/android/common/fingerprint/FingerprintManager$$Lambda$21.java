/*
 * Stateless InfoGetter that returns the static _lambda$setFingerprintInfo$18 of
 * FingerprintManager, unless changeQuickRedirect claims get() through PatchProxy.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$21 implements InfoGetter {
	public static ChangeQuickRedirect changeQuickRedirect;
  private static final FingerprintManager$$Lambda$21 instance = new FingerprintManager$$Lambda$21();

  public static InfoGetter lambdaFactory$() {
    // Returns the one instance built when the class loads, so every caller shares it.
    return instance;
  }

  @Override
  public Object get() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bce77f5a7daeb20caee9f452b9c80cdd", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "bce77f5a7daeb20caee9f452b9c80cdd") :
        FingerprintManager._lambda$setFingerprintInfo$18();
  }
}
