/*
 * Holds one app-wide ISharkModule in a volatile static, so a module set on one thread is seen by
 * others; getSharkModule returns null until setSharkModule is called, and a later call replaces
 * it.
 */
package com.dianping.titans.shark;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Holds the module the app hands in at start that gives the web container's requests their
 * network stack (a raw call factory).
 */
public class SharkManager {
    private static volatile ISharkModule sharkModule;

    /**
     * The app's side: which raw call factory the container's requests go through.
     */
    public interface ISharkModule {
        RawCall.Factory getRawCallFactory();
    }

    public static void setSharkModule(ISharkModule module) {
        sharkModule = module;
    }

    public static ISharkModule getSharkModule() {
        return sharkModule;
    }
}
