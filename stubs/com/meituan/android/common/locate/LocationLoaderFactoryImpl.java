// Stand-in for the location SDK's loader factory over its core locator: no device gives fixes
// here, so a loader hands on the location that the locator holds (MasterLocator stand-in); a
// refresh goes through createLoader with the Refresh strategy, which a subclass may wrap.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.loader.LocationLoader;
import com.meituan.android.common.locate.loader.strategy.Refresh;

/**
 * Makes loaders that read the locator: a refresh loader delivers each fix that its Refresh
 * strategy adopts while started, a timer loader every "deliverInterval" milliseconds (default one
 * minute) while started.
 */
public class LocationLoaderFactoryImpl implements LocationLoaderFactory {
    private static final long DEFAULT_INTERVAL = 60000L;

    private final MasterLocator masterLocator;

    public LocationLoaderFactoryImpl(MasterLocator masterLocator) {
        this.masterLocator = masterLocator;
    }

    @Override
    public Loader<Location> createLocationLoader(Context context, LoadStrategy strategy, LoadConfig config) {
        if (strategy == LoadStrategy.refresh) {
            return createLoader(context, masterLocator, new Refresh(), config);
        }
        long interval = DEFAULT_INTERVAL;
        if (config != null && config.get("deliverInterval") != null) {
            interval = Long.parseLong(config.get("deliverInterval"));
        }
        return new LocatorLoader(context, masterLocator, interval);
    }

    /** A loader of {@code locator}'s fixes that {@code locationStrategy}, given {@code conf}, adopts. */
    public LocationLoader createLoader(Context context, MasterLocator locator, BaseLocationStrategy locationStrategy, LoadConfig conf) {
        locationStrategy.setConfig(conf);
        return new LocationLoader(context, locator, locationStrategy);
    }

    private static class LocatorLoader extends Loader<Location> implements Runnable {
        private final MasterLocator locator;
        private final long interval;
        private final Handler handler = new Handler(Looper.getMainLooper());

        LocatorLoader(Context context, MasterLocator locator, long interval) {
            super(context);
            this.locator = locator;
            this.interval = interval;
        }

        @Override
        protected void onStartLoading() {
            handler.post(this);
        }

        @Override
        protected void onStopLoading() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            Location location = locator.getLocation();
            if (location != null) {
                deliverResult(location);
            }
            if (interval > 0) {
                handler.postDelayed(this, interval);
            }
        }
    }
}
