/*
 * Shared, stateless InfoGetter whose get() returns the static _lambda$setFingerprintInfo$20,
 * unless PatchProxy finds that changeQuickRedirect claims the call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$23 implements InfoGetter {
	public static ChangeQuickRedirect changeQuickRedirect;
  private static final FingerprintManager$$Lambda$23 instance = new FingerprintManager$$Lambda$23();

  public static InfoGetter lambdaFactory$() {
    // No arguments are captured, so a single instance created at class load is enough.
    return instance;
  }

  @Override
  public Object get() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bec3fc8f994ab09bd59329502c3c1509", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "bec3fc8f994ab09bd59329502c3c1509") :
        FingerprintManager._lambda$setFingerprintInfo$20();
  }
}
