/*
 * Supplies one shared Gson that parses FavoriteModel through FavoriteModelTypeAdapter. The
 * constructor only registers the adapter on a builder. getGson creates the Gson from that builder
 * on its first call and returns the same object afterwards. getInstance hands out a single helper,
 * so every caller shares that one Gson.
 */
package com.sankuai.android.favorite.rx.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.rx.FavoriteModelTypeAdapter;
import com.sankuai.android.favorite.rx.model.FavoriteModel;

public class GsonHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static GsonHelper instance;
    /**
     * Holds the adapter registration until getGson turns it into a Gson; adapters added to the
     * builder after that first call would not reach the cached Gson.
     */
    private GsonBuilder gsonBuilder;
    private Gson gson;

    public GsonHelper() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8a69cdb4c1cb92bb580e3df0ffcd12d7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "8a69cdb4c1cb92bb580e3df0ffcd12d7");
            return;
        }
        gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(FavoriteModel.class, new FavoriteModelTypeAdapter());
    }

    /**
     * Synchronized, so two threads making the first call at the same time cannot each create a
     * helper.
     */
    public static synchronized GsonHelper getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "3bc80656119d2b940c485458a5bfb451", 4611686018427387904L)) {
            return (GsonHelper) PatchProxy.accessDispatch(objArr, null, redirect, true, "3bc80656119d2b940c485458a5bfb451");
        }
        if (instance == null) {
            instance = new GsonHelper();
        }
        return instance;
    }

    public Gson getGson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "05221f0a412b2ac376ff9084d46ff2ed", 4611686018427387904L)) {
            return (Gson) PatchProxy.accessDispatch(objArr, this, redirect, false, "05221f0a412b2ac376ff9084d46ff2ed");
        }
        // Built lazily on the first call; later calls return the cached object.
        if (gson == null) {
            gson = gsonBuilder.create();
        }
        return gson;
    }
}
