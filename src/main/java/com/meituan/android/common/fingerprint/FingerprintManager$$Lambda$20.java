/*
 * Turns FingerprintManager's _lambda$setFingerprintInfo$17 into an InfoGetter bound to one manager
 * instance, so the value is computed only when get() is called. Every method consults PatchProxy
 * with its own key string and the static changeQuickRedirect; when that check succeeds, the
 * dispatched result replaces the normal body.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$20 implements InfoGetter {
	/**
	 * Shared by all instances because it is static; setting it affects every adapter of this class
	 * at once.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Captured receiver for the forwarded call; must be non-null for get() to reach the manager.
   */
  private final FingerprintManager fingerprintManager;

  public FingerprintManager$$Lambda$20(final FingerprintManager fingerprintManager) {
    this.fingerprintManager = fingerprintManager;
  }

  private static InfoGetter get$Lambda(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "1ac87e4f4ba808456892bb12dfd70d1e", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "1ac87e4f4ba808456892bb12dfd70d1e") :
        new FingerprintManager$$Lambda$20(fingerprintManager);
  }

  /**
   * Builds a new adapter bound to the given manager unless PatchProxy claims this key and supplies
   * the InfoGetter itself.
   */
  public static InfoGetter lambdaFactory$(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "b381251b9937c3c7c7858f351138251f", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "b381251b9937c3c7c7858f351138251f") :
        new FingerprintManager$$Lambda$20(fingerprintManager);
  }

  @Override
  public Object get() {
    // Returns the manager's result unchanged as Object; any exception it throws passes straight to
    // the caller.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60413672390f7b8d94519a501bbc316f", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "60413672390f7b8d94519a501bbc316f") :
        fingerprintManager._lambda$setFingerprintInfo$17();
  }
}
