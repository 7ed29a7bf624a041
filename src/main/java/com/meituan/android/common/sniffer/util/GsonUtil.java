/*
 * Holds one Gson built at class load; Gson instances are thread-safe, so every caller shares this
 * one.
 */
package com.meituan.android.common.sniffer.util;

import com.google.gson.Gson;

/**
 * The sniffer's one shared Gson, for turning its records to and from JSON.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
