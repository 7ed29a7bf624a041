/*
 * Static accessor over a LazySingletonProvider of CityController.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.CityController;
import com.meituan.android.base.ICityController;

/**
 * Hands out the one city controller of the process, made on first use.
 */
public class CityControllerSingleton {

    private static final LazySingletonProvider<CityController> cityControllerProvider =
            new LazySingletonProvider<CityController>() {
                @Override
                public CityController createInstance() {
                    return new CityController();
                }
            };

    /**
     * Callers receive only the ICityController interface, not the concrete CityController type, so
     * members outside that interface stay out of reach.
     */
    public static ICityController getInstance() {
        return cityControllerProvider.get();
    }
}
