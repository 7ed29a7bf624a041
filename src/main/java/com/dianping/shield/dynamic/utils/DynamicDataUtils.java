/*
 * Converts both ways around JSONObject.NULL: toJsonValue wraps a Java value with org.json and
 * turns null into JSONObject.NULL, and putToWhiteBoard turns that NULL back into null before
 * storing it.
 */
package com.dianping.shield.dynamic.utils;

import com.dianping.agentsdk.framework.WhiteBoard;

import org.json.JSONObject;

/**
 * Moves values between a page's whiteboard and a dynamic module's script, which sees them as JSON.
 */
public final class DynamicDataUtils {

    private DynamicDataUtils() {
    }

    /** The value as JSON: collections, maps and arrays become JSON arrays and objects. */
    public static Object toJsonValue(Object value) {
        return JSONObject.wrap(value);
    }

    /** Puts a script's value on the whiteboard under the key; JSON null removes the key's value. */
    public static void putToWhiteBoard(WhiteBoard whiteBoard, String key, Object value) {
        // JSONObject.NULL is a single shared object, so the identity check finds it.
        whiteBoard.put(key, value == JSONObject.NULL ? null : value);
    }
}
