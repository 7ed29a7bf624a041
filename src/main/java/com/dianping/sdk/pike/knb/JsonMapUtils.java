/*
 * Converts a JSONObject to a String-to-String map and back; a null input gives an empty map or an
 * empty JSONObject rather than an exception.
 */
package com.dianping.sdk.pike.knb;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Map 相互转换工具类，只支持 String 类型。
 */
public class JsonMapUtils {
    public static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> iterator = object.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                Object value = object.opt(key);
                // Only String values are copied: for {"a":"x","b":5} the map holds just a=x,
                // because numbers, booleans and nested objects are skipped, not turned into text.
                if (value instanceof String) {
                    map.put(key, (String) value);
                }
            }
        }
        return map;
    }

    public static JSONObject toJson(Map<String, String> map) throws JSONException {
        JSONObject object = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // org.json's put removes the key when given a null value, so map entries with null
                // values do not appear in the result.
                object.put(entry.getKey(), entry.getValue());
            }
        }
        return object;
    }
}
