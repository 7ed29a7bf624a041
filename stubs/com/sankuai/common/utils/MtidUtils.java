/*
 * Stand-in for the device-id SDK's mtid: an id of this installation that the network headers
 * carry. The SDK's server-issued id is not rebuilt; this stand-in makes a random id once and keeps
 * it in the app's preferences.
 */
package com.sankuai.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class MtidUtils {
    private MtidUtils() {
    }

    public static synchronized String getMtid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mtid", Context.MODE_PRIVATE);
        String mtid = preferences.getString("mtid", null);
        if (mtid == null) {
            mtid = UUID.randomUUID().toString();
            preferences.edit().putString("mtid", mtid).apply();
        }
        return mtid;
    }
}
