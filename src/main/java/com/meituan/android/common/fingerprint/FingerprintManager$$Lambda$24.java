/*
 * Binds FingerprintManager's _lambda$setFingerprintInfo$21 to the InfoGetter interface so the
 * value is collected only when get() is called. Every method asks PatchProxy, passing the static
 * changeQuickRedirect and a per-method key, whether a replacement handles it, and returns that
 * replacement's result when one does.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$24 implements InfoGetter {
	/**
	 * Static, so one assignment redirects calls for every instance of this adapter.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Manager captured at creation; get() depends on it being non-null.
   */
  private final FingerprintManager fingerprintManager;

  public FingerprintManager$$Lambda$24(final FingerprintManager fingerprintManager) {
    this.fingerprintManager = fingerprintManager;
  }

  private static InfoGetter get$Lambda(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "5b0a0b18377b1e6cfd6a79b1e1a10fd0", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "5b0a0b18377b1e6cfd6a79b1e1a10fd0") :
        new FingerprintManager$$Lambda$24(fingerprintManager);
  }

  /**
   * Returns a new adapter per call; when PatchProxy claims the key, the dispatched object is cast
   * to InfoGetter instead.
   */
  public static InfoGetter lambdaFactory$(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "13a3a865ab2cc4489c650dc975f2e833", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "13a3a865ab2cc4489c650dc975f2e833") :
        new FingerprintManager$$Lambda$24(fingerprintManager);
  }

  @Override
  public Object get() {
    // Each call runs the manager method again, and its result comes back as an Object.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30a9f377ca55e0ef0a0cad951c3b03d8", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "30a9f377ca55e0ef0a0cad951c3b03d8") :
        fingerprintManager._lambda$setFingerprintInfo$21();
  }
}
