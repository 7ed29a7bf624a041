/*
 * Adapts one step of FingerprintManager's fingerprint collection to the InfoGetter interface:
 * get() forwards to _lambda$setFingerprintInfo$16 on the captured manager. Each method first asks
 * PatchProxy whether the static changeQuickRedirect claims it, and returns the dispatched result
 * instead of running its own body when it does.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$19 implements InfoGetter {
	/**
	 * Not assigned in this class; once set, PatchProxy.isSupport can claim any method here by its
	 * key string.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Fixed at construction, so each adapter is bound to exactly one manager instance.
   */
  private final FingerprintManager fingerprintManager;

  public FingerprintManager$$Lambda$19(final FingerprintManager fingerprintManager) {
    this.fingerprintManager = fingerprintManager;
  }

  private static InfoGetter get$Lambda(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "9bda75c26f7c303b536bb16e8d88ad3d", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "9bda75c26f7c303b536bb16e8d88ad3d") :
        new FingerprintManager$$Lambda$19(fingerprintManager);
  }

  /**
   * Creates a fresh adapter on every call unless the redirect claims this key, in which case the
   * dispatched object is cast to InfoGetter.
   */
  public static InfoGetter lambdaFactory$(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "3f1493f77a8bd4fe968d1c6b08be9aa7", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "3f1493f77a8bd4fe968d1c6b08be9aa7") :
        new FingerprintManager$$Lambda$19(fingerprintManager);
  }

  @Override
  public Object get() {
    // The value is passed back as a plain Object, so its real type is whatever the manager method
    // returns.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f785694d64a97b6b96c45cd994c2eca", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "4f785694d64a97b6b96c45cd994c2eca") :
        fingerprintManager._lambda$setFingerprintInfo$16();
  }
}
