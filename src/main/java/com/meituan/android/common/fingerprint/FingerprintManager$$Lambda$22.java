/*
 * Presents FingerprintManager's _lambda$setFingerprintInfo$19 as an InfoGetter, holding the
 * manager so the value is fetched lazily on get(). Each method first checks PatchProxy against the
 * static changeQuickRedirect with its own key string; a positive check returns the dispatched
 * result and skips the method's own code.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$22 implements InfoGetter {
	/**
	 * Null until assigned elsewhere; while null, the ordinary method bodies run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The manager that get() calls into; set once in the constructor.
   */
  private final FingerprintManager fingerprintManager;

  public FingerprintManager$$Lambda$22(final FingerprintManager fingerprintManager) {
    this.fingerprintManager = fingerprintManager;
  }

  private static InfoGetter get$Lambda(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "b0a1e4b45b69bde716c51aed4be053d6", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "b0a1e4b45b69bde716c51aed4be053d6") :
        new FingerprintManager$$Lambda$22(fingerprintManager);
  }

  /**
   * Creates a new adapter for the given manager each time, unless the redirect claims this key and
   * returns the InfoGetter itself.
   */
  public static InfoGetter lambdaFactory$(final FingerprintManager fingerprintManager) {
    return PatchProxy.isSupport(new Object[]{fingerprintManager}, null, changeQuickRedirect, true, "7c25c8d16983bc2fa95737391f0c66de", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{fingerprintManager}, null, changeQuickRedirect, true,
            "7c25c8d16983bc2fa95737391f0c66de") :
        new FingerprintManager$$Lambda$22(fingerprintManager);
  }

  @Override
  public Object get() {
    // Forwards to the captured manager and returns its value as Object with no conversion or
    // caching.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1cd3300dac83755e0a3de47fef35119", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "c1cd3300dac83755e0a3de47fef35119") :
        fingerprintManager._lambda$setFingerprintInfo$19();
  }
}
