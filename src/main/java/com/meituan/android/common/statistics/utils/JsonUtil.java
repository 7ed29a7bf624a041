/*
 * One helper that turns a map into JSON text; a null map gives the text of an empty object.
 */
package com.meituan.android.common.statistics.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON helpers of the analytics SDK.
 */
public class JsonUtil {

    /** The map as a JSON object's text; nested maps, lists and JSON values are kept as they are. */
    public static String mapToJSONString(Map<String, Object> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
