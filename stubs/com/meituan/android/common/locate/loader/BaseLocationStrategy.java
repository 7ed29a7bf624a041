// Stand-in for the location SDK's base strategy: keeps the load kind and the caller's settings.
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;

/**
 * A strategy for one kind of load, with the settings that the loader reads (such as "locationTimeout").
 */
public abstract class BaseLocationStrategy implements LocationStrategy {
    private final LocationLoaderFactory.LoadStrategy loadStrategy;
    private LoadConfig config;

    public BaseLocationStrategy(LocationLoaderFactory.LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
    }

    public LocationLoaderFactory.LoadStrategy getLoadStrategy() {
        return loadStrategy;
    }

    @Override
    public void setConfig(LoadConfig config) {
        this.config = config;
    }

    @Override
    public LoadConfig getConfig() {
        return config;
    }
}
