/*
 * Static accessor whose provider creates a MasterLocator with its no-argument constructor; all
 * callers share whatever get returns.
 */
package com.meituan.android.singleton;

import com.meituan.android.common.locate.MasterLocator;

/**
 * The app's one locator, made on first use.
 */
public class MasterLocatorSingleton {
    private static final LazySingletonProvider<MasterLocator> provider = new LazySingletonProvider<MasterLocator>() {
        @Override
        public MasterLocator createInstance() {
            return new MasterLocator();
        }
    };

    public static MasterLocator getInstance() {
        return provider.get();
    }
}
