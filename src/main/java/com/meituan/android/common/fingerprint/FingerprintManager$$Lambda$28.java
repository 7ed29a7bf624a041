/*
 * Makes FingerprintManager's _lambda$setFingerprintInfo$24 available as an InfoGetter tied to one
 * manager, so the value is produced lazily on get(). Each method checks PatchProxy with the static
 * changeQuickRedirect and its own key first, and returns the dispatched value in place of its
 * normal body when the check succeeds.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$28 implements InfoGetter {
	/**
	 * Static, so it applies to every instance of this class once set.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The receiver for the forwarded call, fixed at construction.
   */
  private final FingerprintManager fingerprintManager;

  public FingerprintManager$$Lambda$28(final FingerprintManager fingerprintManager) {
    this.fingerprintManager = fingerprintManager;
  }

  private static InfoGetter get$Lambda(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "92229224faf2afac649ca4851710d7a8", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "92229224faf2afac649ca4851710d7a8") :
        new FingerprintManager$$Lambda$28(fingerprintManager);
  }

  /**
   * Gives back a new adapter for each call unless PatchProxy claims this key and supplies the
   * InfoGetter.
   */
  public static InfoGetter lambdaFactory$(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "6a13c59ecf5d63365e61e1bdab34f5e9", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "6a13c59ecf5d63365e61e1bdab34f5e9") :
        new FingerprintManager$$Lambda$28(fingerprintManager);
  }

  @Override
  public Object get() {
    // Delegates to the captured manager every time and returns its value as Object with no
    // caching.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d751cbc37ed697d2e60eef2ea938e6dc", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "d751cbc37ed697d2e60eef2ea938e6dc") :
        fingerprintManager._lambda$setFingerprintInfo$24();
  }
}
