/*
 * Wraps one fingerprint value source as an InfoGetter: get() calls _lambda$setFingerprintInfo$1 on
 * the FingerprintManager captured at construction. Before doing its own work, every method checks
 * through PatchProxy whether the static changeQuickRedirect takes over that call, and if so
 * returns the dispatched value.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$2 implements InfoGetter {
	/**
	 * Stays null unless code outside this class assigns it; only then can PatchProxy route calls
	 * elsewhere.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The manager that get() reads from; final, so it cannot be swapped after creation.
   */
  private final FingerprintManager fingerprintManager;

  public FingerprintManager$$Lambda$2(final FingerprintManager fingerprintManager) {
    this.fingerprintManager = fingerprintManager;
  }

  private static InfoGetter get$Lambda(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "ce129fdcf871e8bfe3ed1d7dab48548d", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "ce129fdcf871e8bfe3ed1d7dab48548d") :
        new FingerprintManager$$Lambda$2(fingerprintManager);
  }

  /**
   * Returns a new adapter per call; when the redirect claims this key, the cast dispatched value
   * is returned instead.
   */
  public static InfoGetter lambdaFactory$(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "67cfc3ddb3dc0490d423e0790cee412d", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "67cfc3ddb3dc0490d423e0790cee412d") :
        new FingerprintManager$$Lambda$2(fingerprintManager);
  }

  @Override
  public Object get() {
    // No caching: each get() call asks the manager again, so repeated calls can give different
    // values.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1919b8436f118182cd886cf20c13390b", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "1919b8436f118182cd886cf20c13390b") :
        fingerprintManager._lambda$setFingerprintInfo$1();
  }
}
