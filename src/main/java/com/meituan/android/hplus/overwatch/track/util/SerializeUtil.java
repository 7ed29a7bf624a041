/*
 * Thin JSON helpers that share one Gson instance for converting objects to and from JSON strings.
 */
package com.meituan.android.hplus.overwatch.track.util;

import com.google.gson.Gson;

public final class SerializeUtil {
    private static Gson gson = new Gson();

    public static String toGson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String jsonValue, Class<T> cls) {
        return gson.fromJson(jsonValue, cls);
    }
}
