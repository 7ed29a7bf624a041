/*
 * Keeps one shared Gson built from a default GsonBuilder. getInstance creates the holder lazily
 * and calls initGson. getGson returns null on any holder whose initGson has not run.
 */
package com.meituan.tripBiz.library.base.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonHolder {

    private Gson gson;
    private static GsonHolder instance;
    private GsonBuilder gsonBuilder;

    public GsonHolder() {
        gsonBuilder = new GsonBuilder();
    }

    public static synchronized GsonHolder getInstance() {
        if (instance == null) {
            instance = new GsonHolder();
            // Without this call, getGson on the singleton would return null.
            instance.initGson();
        }
        return instance;
    }

    public void initGson() {
        gson = gsonBuilder.create();
    }

    public Gson getGson() {
        return gson;
    }
}
