/*
 * Caches the RawCall.Factory registered under the key nvnetwork in RawCallFactorySingletons and
 * hands it to callers.
 */
package com.meituan.hotel.android.compat.network.nvnetwork;

import android.content.Context;

import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class NvNetworkCallFactoryHolder {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static RawCall.Factory callFactory;

	/**
	 * The context argument is unused. Lookup is double-checked under the class lock; if getByKey
	 * returns null nothing is cached, so the next call looks it up again.
	 */
	public static RawCall.Factory getCallFactory(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
				"c95096323d7f2b88e45f0d9039057b0b", 4611686018427387904L)){
			return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c95096323d7f2b88e45f0d9039057b0b");
		}
		if (callFactory == null) {
			synchronized (NvNetworkCallFactoryHolder.class) {
				if (callFactory == null) {
					callFactory = RawCallFactorySingletons.getByKey("nvnetwork");
				}
			}
		}

		return callFactory;
	}
}
