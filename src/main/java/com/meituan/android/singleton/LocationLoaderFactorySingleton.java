/*
 * Supplies a shared LocationLoaderFactory whose loaders time each location request and report the
 * outcome. The lazily built factory holds MasterLocatorSingleton's locator and
 * LocationCacheSingleton's cache. Each createLoader call configures the given strategy and returns
 * an AnalyseLocationLoader. That loader stamps the start time in onStartLoading. In deliverResult
 * it logs the location and reports success or failure with the elapsed milliseconds. On the
 * custom-location channel it swaps the delivered value for the cached one.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.location.Location;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.loader.LocationLoader;
import com.meituan.android.common.locate.loader.LocationStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.locate.LocationCache;
import com.sankuai.android.spawn.utils.EventLogger;
import com.sankuai.meituan.dev.customLocation.CustomLocationManager;

public class LocationLoaderFactorySingleton {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Building this factory also builds LocationCacheSingleton's cache if it does not exist yet.
	 */
	private static final LazySingletonProvider<LocationLoaderFactory> locationLoaderFactoryProvider = new LazySingletonProvider<LocationLoaderFactory>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public LocationLoaderFactory createInstance() {

			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93e44a25d8defac4fa7f5ad5cd57fc86", 4611686018427387904L)) {
				return (LocationLoaderFactory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93e44a25d8defac4fa7f5ad5cd57fc86");
			}
			return new LocationLoaderFactoryWithAnalyse(MasterLocatorSingleton.getInstance(), LocationCacheSingleton.getInstance());
		}
	};

	static class LocationLoaderFactoryWithAnalyse extends LocationLoaderFactoryImpl {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Passed on to each loader this factory creates, so all of them read the one shared cache.
		 */
		private LocationCache mLocationCache;

		public LocationLoaderFactoryWithAnalyse(MasterLocator masterLocator, LocationCache locationCache) {
			super(masterLocator);
			if (PatchProxy.isSupport(new Object[] {masterLocator, locationCache}, this, changeQuickRedirect, false, "17c9adef4f24c85a8f61c66b0cecab95", 6917529027641081856L)) {
				PatchProxy.accessDispatch(new Object[] {masterLocator, locationCache}, this, changeQuickRedirect, false, "17c9adef4f24c85a8f61c66b0cecab95");
			} else {
				this.mLocationCache = locationCache;
			}
		}

		@Override
		public LocationLoader createLoader(Context context, MasterLocator locationLoader, BaseLocationStrategy locationStrategy, LoadConfig conf) {

			if (PatchProxy.isSupport(new Object[] {context, locationLoader, locationStrategy, conf}, this, changeQuickRedirect, false, "e28fa45f4e4e2dfdfc3a0a65df3a0ffb", 4611686018427387904L)) {
				return (LocationLoader) PatchProxy.accessDispatch(new Object[] {context, locationLoader, locationStrategy, conf}, this, changeQuickRedirect, false, "e28fa45f4e4e2dfdfc3a0a65df3a0ffb");
			}
			// A null conf gets a fresh LoadConfigImpl with "locationTimeout" set to the string
			// "15000". A caller's conf is used unchanged, with no timeout added.
			if (conf == null) {
				conf = new LoadConfigImpl();
				conf.set("locationTimeout", "15000");
			}

			// The strategy receives its config before the loader is built around it.
			locationStrategy.setConfig(conf);

			// Passes the application context rather than the caller's context to the loader.
			return new AnalyseLocationLoader(context.getApplicationContext(), locationLoader, locationStrategy, mLocationCache);
		}
	}

	static class AnalyseLocationLoader extends LocationLoader {
		public static ChangeQuickRedirect changeQuickRedirect;
		private LocationCache mLocationCache;

		public AnalyseLocationLoader(Context context, MasterLocator masterLocator, LocationStrategy locationStrategy, LocationCache locationCache) {
			super(context, masterLocator, locationStrategy);
			if (PatchProxy.isSupport(new Object[] {context, masterLocator, locationStrategy, locationCache}, this, changeQuickRedirect, false, "2fc7f286013d777b1e03e97ca3283896", 6917529027641081856L)) {
				PatchProxy.accessDispatch(new Object[] {context, masterLocator, locationStrategy, locationCache}, this, changeQuickRedirect, false, "2fc7f286013d777b1e03e97ca3283896");
			} else {
				this.mLocationCache = locationCache;
			}
		}

		/**
		 * Wall-clock time of the latest onStartLoading call, which deliverResult subtracts from
		 * the current time to get the elapsed milliseconds.
		 */
		private long locStartStamp;

		@Override
		public void onStartLoading() {

			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d3355c497a4334038c4da35c5b80c5b", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d3355c497a4334038c4da35c5b80c5b");
				return;
			}
			locStartStamp = System.currentTimeMillis();
			super.onStartLoading();
		}

		@Override
		public void deliverResult(Location newLocation) {
			if (PatchProxy.isSupport(new Object[] {newLocation}, this, changeQuickRedirect, false, "fd3374c3fba4df21d8242d8cf53f8785", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[] {newLocation}, this, changeQuickRedirect, false, "fd3374c3fba4df21d8242d8cf53f8785");
				return;
			}
			Location location = newLocation;
			// Only the value handed to the base class is swapped; the logging and reporting below
			// still use newLocation, the result actually received.
			if ("meituaninternaltest".equals(BaseConfig.channel) && CustomLocationManager.isCustomLocationEnabled()) {
				location = mLocationCache.getCachedLocation();
			}
			EventLogger.logLocation(newLocation);
			// Example: a start at 1000 ms and a non-null result at 3500 ms reports success with
			// 2500. A null result reports failure with only the elapsed time.
			if (newLocation != null) {
				LocationReport.locSucceededLog(newLocation,
						System.currentTimeMillis() - locStartStamp);
			} else {
				LocationReport.locFailedLog(System.currentTimeMillis() - locStartStamp);
			}
			// The base class gets the result only after logging and reporting are done.
			super.deliverResult(location);
		}
	}

	public static LocationLoaderFactory getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8eddf1558b40fe59181528fa71846136", 4611686018427387904L)) {
			return (LocationLoaderFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8eddf1558b40fe59181528fa71846136");
		}
		return locationLoaderFactoryProvider.get();
	}

}
