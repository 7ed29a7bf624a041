/*
 * Wraps the private "collectorConfig" preferences: saveConfig flattens a JSON config into typed
 * entries, clearConfig drops the kept raw text, and the getters expose the store and the optional
 * config URL.
 */
package com.meituan.mars.android.libmain.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.utils.LogUtils;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The location SDK's settings: the "collectorConfig" preferences, filled from the key/value
 * config that ConfigUpdater fetches, and the address it fetches it from.
 */
public class ConfigStore {
    private static final String PREFERENCES_NAME = "collectorConfig";
    /**
     * The config keys that the SDK reads as long values; other whole numbers are kept as int.
     */
    private static final Set<String> LONG_KEYS = new HashSet<>(Arrays.asList("interval", "update_time",
            "loc_wifi_interval", "coll_inert_duration", "alog_mobile_data_volumn"));

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return getPreferences(context);
    }

    public static String getConfigUrl(Context context) {
        // No address is built in: the setting "config_url" names the server, if any.
        return getPreferences(context).getString("config_url", null);
    }

    /**
     * Stores each member of the config (a JSON object, or one under "data") under its own key,
     * the text itself under "config" until clearConfig, and when it arrived under "update_time".
     */
    public static void saveConfig(Context context, String config) {
        if (context == null || TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            // A "data" object, when present, is stored instead of the outer object, and its
            // siblings are ignored.
            if (json.optJSONObject("data") != null) {
                json = json.getJSONObject("data");
            }
            SharedPreferences.Editor editor = getPreferences(context).edit();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                // Each value is stored by its JSON type:
                // {"interval":30,"on":true,"k":7,"r":0.5,"s":"x","o":{}} gives long 30, boolean
                // true, int 7, float 0.5, and the strings "x" and "{}". A whole number too large
                // for int whose key is outside LONG_KEYS is not an Integer, so it is stored as a
                // float. JSON null is skipped, leaving any older value. Readers must use the
                // getter of the stored type.
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Number && LONG_KEYS.contains(key)) {
                    editor.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Number) {
                    editor.putFloat(key, ((Number) value).floatValue());
                } else if (value != JSONObject.NULL) {
                    editor.putString(key, String.valueOf(value));
                }
            }
            // Everything is written in one apply after the loop, so an exception anywhere before
            // it is logged and nothing is written. A config member named "update_time" is
            // overwritten here by the arrival time, because the later put wins.
            editor.putString("config", config).putLong("update_time", System.currentTimeMillis()).apply();
        } catch (Exception e) {
            LogUtils.d("ConfigStore saveConfig exception: " + e.getMessage());
        }
    }

    /**
     * Drops the text of the config once it has been applied; its members stay.
     */
    public static void clearConfig(Context context) {
        getPreferences(context).edit().remove("config").apply();
    }
}
