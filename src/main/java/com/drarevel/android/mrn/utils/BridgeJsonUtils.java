/*
 * Converts React bridge maps into org.json objects and back through the MRN conversion helpers,
 * and checks exception cause chains for a given type.
 */
package com.drarevel.android.mrn.utils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.utils.ConversionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between the React bridge's maps and JSON for the movie bridge modules.
 */
public final class BridgeJsonUtils {

    private BridgeJsonUtils() {
    }

    public static JSONObject toJsonObject(ReadableMap map) throws JSONException {
        // Takes two passes: the bridge map becomes a Java map, then a JSON string, which
        // JSONObject parses; malformed output surfaces as JSONException.
        return new JSONObject(ConversionUtil.toJsonString(ConversionUtil.toMap(map)));
    }

    public static WritableMap toWritableMap(JSONObject json) {
        return ConversionUtil.jsonToReact(json);
    }

    /** Whether the throwable or one of its causes is of the given type. */
    public static boolean isCausedBy(Throwable throwable, Class<? extends Throwable> type) {
        // Follows getCause until it reaches null; an exception whose cause is itself ends the walk
        // instead of repeating.
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (type.isInstance(t)) {
                return true;
            }
        }
        return false;
    }
}
