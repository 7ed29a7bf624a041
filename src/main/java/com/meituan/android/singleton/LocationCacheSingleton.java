/*
 * Builds the shared LocationCache on first request, bound to MasterLocatorSingleton's locator. Its
 * onLocationGot override pushes each received location into the statistics environment,
 * AnalyseInfosSingleton and the MainBoard singleton before handing it to the base class. On the
 * channel named in the checks, a custom location manager can cut updates short.
 * CustomLocationManager.restore runs once, after the cache is built.
 */
package com.meituan.android.singleton;

import android.os.Bundle;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.locate.LocationCache;
import com.sankuai.meituan.dev.customLocation.CustomLocationManager;

public class LocationCacheSingleton {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static final LazySingletonProvider<LocationCache> locationCacheProvider = new LazySingletonProvider<LocationCache>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public LocationCache createInstance() {

			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f7f88dc53dcc7f8440ffd74a67605e9", 4611686018427387904L)) {
				return (LocationCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f7f88dc53dcc7f8440ffd74a67605e9");
			}
			LocationCache locationCache = new LocationCache(MasterLocatorSingleton.getInstance()) {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public boolean onLocationGot(LocationInfo info) {

					if (PatchProxy.isSupport(new Object[] {info}, this, changeQuickRedirect, false, "f9d6b9ef9f83ac740ad3084ff50bf43e", 4611686018427387904L)) {
						return (Boolean) PatchProxy.accessDispatch(new Object[] {info}, this, changeQuickRedirect, false, "f9d6b9ef9f83ac740ad3084ff50bf43e");
					}
					// On that channel, an enabled custom location returns true at once and skips
					// every update below, including the super call. Otherwise confirmLocation runs
					// and processing continues.
					if ("meituaninternaltest".equals(BaseConfig.channel)) {
						if (CustomLocationManager.isCustomLocationEnabled()) {
							return true;
						} else {

							CustomLocationManager.confirmLocation();
						}
					}
					if (info.location != null) {
						Statistics.getChannel(null).updateEnvironment("lat",
								String.valueOf(info.location.getLatitude()));
						Statistics.getChannel(null).updateEnvironment("lng",
								String.valueOf(info.location.getLongitude()));
					}
					// Written even when info.location is null, which clears the stored location;
					// MainBoard then receives latitude and longitude 0.
					AnalyseInfosSingleton.getInstance().location = info.location;
					com.dianping.mainboard.MainBoard mainBoard = com.dianping.mainboard.MainBoard.getInstance();
					mainBoard.setLat(info.location != null ? info.location
							.getLatitude() : 0);
					mainBoard.setLng(info.location != null ? info.location
							.getLongitude() : 0);
					mainBoard.setLocation(info.location);

					if (info.location != null) {
						// The extras' "gpslat" and "gpslng" doubles go to the 84 setters;
						// Bundle.getDouble yields 0.0 for a missing key.
						Bundle bundle = info.location.getExtras();
						if (bundle != null) {
							mainBoard.setLat84(bundle.getDouble("gpslat"));
							mainBoard.setLng84(bundle.getDouble("gpslng"));
						}
					}
					return super.onLocationGot(info);
				}
			};
			// Runs after the cache object exists but before the provider stores and returns it.
			if ("meituaninternaltest".equals(BaseConfig.channel)) {
				CustomLocationManager.restore(ContextSingleton.getInstance(),
						MasterLocatorSingleton.getInstance());
			}
			return locationCache;
		}
	};

	public static LocationCache getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8dc71db49dab3be9f56dd9eca7bda276", 4611686018427387904L)) {
			return (LocationCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8dc71db49dab3be9f56dd9eca7bda276");
		}
		return locationCacheProvider.get();
	}
}
