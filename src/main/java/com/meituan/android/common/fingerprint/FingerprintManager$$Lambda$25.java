/*
 * One shared, stateless InfoGetter that forwards get() to the static
 * _lambda$setFingerprintInfo$22, deferring to changeQuickRedirect when PatchProxy reports support.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$25 implements InfoGetter {
	public static ChangeQuickRedirect changeQuickRedirect;
  private static final FingerprintManager$$Lambda$25 instance = new FingerprintManager$$Lambda$25();

  public static InfoGetter lambdaFactory$() {
    // Hands out the single instance created at class load; nothing is allocated per call.
    return instance;
  }

  @Override
  public Object get() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20f5452c8cbaf7b0c19ebd2bccd88a40", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "20f5452c8cbaf7b0c19ebd2bccd88a40") :
        FingerprintManager._lambda$setFingerprintInfo$22();
  }
}
