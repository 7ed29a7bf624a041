/*
 * Exposes FingerprintManager's _lambda$setFingerprintInfo$25 through InfoGetter, bound to the
 * manager passed at creation so the value is fetched only on demand. Every method starts with a
 * PatchProxy check against the static changeQuickRedirect using a per-method key, and returns the
 * dispatched result instead of its own when that check succeeds.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$29 implements InfoGetter {
	/**
	 * Null unless set elsewhere; a non-null value lets PatchProxy take over methods by key.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The manager get() calls into; final and set in the constructor.
   */
  private final FingerprintManager fingerprintManager;

  public FingerprintManager$$Lambda$29(final FingerprintManager fingerprintManager) {
    this.fingerprintManager = fingerprintManager;
  }

  private static InfoGetter get$Lambda(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "83a325946c2f6b54766997641a310a1b", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "83a325946c2f6b54766997641a310a1b") :
        new FingerprintManager$$Lambda$29(fingerprintManager);
  }

  /**
   * Creates a new adapter per call; a claimed key returns the dispatched object cast to
   * InfoGetter.
   */
  public static InfoGetter lambdaFactory$(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "7402a606b69849a89e3e8bf54aa5c763", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "7402a606b69849a89e3e8bf54aa5c763") :
        new FingerprintManager$$Lambda$29(fingerprintManager);
  }

  @Override
  public Object get() {
    // Each get() reruns the manager method and passes back its value untouched as an Object.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5baedee1f8e3204f207413ee394143c4", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "5baedee1f8e3204f207413ee394143c4") :
        fingerprintManager._lambda$setFingerprintInfo$25();
  }
}
