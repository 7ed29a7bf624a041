/*
 * Lazily creates one CellWifiScanner from ContextSingleton's context and shares it through a
 * LazySingletonProvider. After the first successful build, every getInstance() caller gets that
 * same scanner.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.locate.CellWifiScanner;

public class LocationInfoFactorySingleton {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static final LazySingletonProvider<CellWifiScanner> locationInfoFactoryProvider = new LazySingletonProvider<CellWifiScanner>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public CellWifiScanner createInstance() {

			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84e52eae314c878c35233d75bada62f5", 4611686018427387904L)) {
				return (CellWifiScanner) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84e52eae314c878c35233d75bada62f5");
			}
			// Built once, so the scanner keeps whatever Context ContextSingleton returned at that
			// first call.
			return new CellWifiScanner(ContextSingleton.getInstance());
		}
	};

	public static CellWifiScanner getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b75cced61355dc784b7f0251d86b8723", 4611686018427387904L)) {
			return (CellWifiScanner) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b75cced61355dc784b7f0251d86b8723");
		}
		return locationInfoFactoryProvider.get();
	}

}
