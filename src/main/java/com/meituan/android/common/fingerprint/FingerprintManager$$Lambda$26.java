/*
 * Shared, stateless InfoGetter whose get() returns DeviceInfoUtils.getBrandVersion() directly,
 * with no FingerprintManager involved, unless PatchProxy finds that changeQuickRedirect handles
 * the call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.DeviceInfoUtils;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintManager$$Lambda$26 implements InfoGetter {
	public static ChangeQuickRedirect changeQuickRedirect;
  private static final FingerprintManager$$Lambda$26 instance = new FingerprintManager$$Lambda$26();

  public static InfoGetter lambdaFactory$() {
    // The same instance goes to every caller, since there is nothing to capture.
    return instance;
  }

  @Override
  public Object get() {
    // The value is read fresh from DeviceInfoUtils on each call, not stored.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1bb386bee7894ab4b09be59471100ae4", 6917529027641081856L) ? (Object) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "1bb386bee7894ab4b09be59471100ae4") :
        DeviceInfoUtils.getBrandVersion();
  }
}
