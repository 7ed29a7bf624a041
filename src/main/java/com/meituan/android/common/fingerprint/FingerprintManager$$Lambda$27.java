/*
 * Captures a TelephonyManager and exposes the static _lambda$setFingerprintInfo$23, applied to it,
 * as an InfoGetter, so the telephony query runs only when get() is called. Each method first has
 * PatchProxy check the static changeQuickRedirect with its own key; when the check passes, the
 * dispatched result is returned and the method's own body is skipped.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$27 implements InfoGetter {
	/**
	 * Unassigned in this class; while it stays null, all methods take their normal path.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Passed through to the static method on each get(); a null here reaches that method unchanged.
   */
  private final TelephonyManager telephonyManager;

  public FingerprintManager$$Lambda$27(final TelephonyManager telephonyManager) {
    this.telephonyManager = telephonyManager;
  }

  private static InfoGetter get$Lambda(final TelephonyManager telephonyManager) {
    return PatchProxy.isSupport(new Object[]{telephonyManager}, null, changeQuickRedirect, true, "def6ac018d2dc45578f09f669a9030ef", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{telephonyManager}, null, changeQuickRedirect, true,
            "def6ac018d2dc45578f09f669a9030ef") :
        new FingerprintManager$$Lambda$27(telephonyManager);
  }

  /**
   * Builds a new adapter around the given TelephonyManager unless the redirect claims this key and
   * returns the InfoGetter itself.
   */
  public static InfoGetter lambdaFactory$(final TelephonyManager telephonyManager) {
    return PatchProxy.isSupport(new Object[]{telephonyManager}, null, changeQuickRedirect, true, "9c5fbb3ca065c8a5720238a3ea793cd7", 6917529027641081856L) ? (InfoGetter) PatchProxy
        .accessDispatch(new Object[]{telephonyManager}, null, changeQuickRedirect, true,
            "9c5fbb3ca065c8a5720238a3ea793cd7") :
        new FingerprintManager$$Lambda$27(telephonyManager);
  }

  @Override
  public Object get() {
    // No manager instance is needed: the static method receives the captured TelephonyManager as
    // its only argument.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38d597b1200292fa57d9060a7cc8b867", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "38d597b1200292fa57d9060a7cc8b867") :
        FingerprintManager._lambda$setFingerprintInfo$23(telephonyManager);
  }
}
