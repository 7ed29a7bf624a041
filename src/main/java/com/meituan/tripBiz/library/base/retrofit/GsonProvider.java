/*
 * Caches the GsonHolder singleton and exposes its Gson. On first use it fetches the holder and
 * runs initGson on it again, which builds a fresh Gson from the same builder.
 */
package com.meituan.tripBiz.library.base.retrofit;

import com.google.gson.Gson;

public final class GsonProvider {

    private static GsonHolder instance;

    public static synchronized GsonHolder getInstance() {
        if (instance == null) {
            instance = GsonHolder.getInstance();
            instance.initGson();
        }
        return instance;
    }

    public static Gson getGson() {
        return getInstance().getGson();
    }
}
