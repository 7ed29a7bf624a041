/*
 * Static, stateless conversions. Gson helpers share one instance. JSON becomes plain maps and
 * lists. A Bundle becomes JSON. React's readable maps and arrays become plain collections, and
 * JSON becomes React writable maps for the bridge. Each recursive converter has a matching helper
 * for arrays, and each handles nesting by calling itself on inner objects and arrays.
 */
package com.meituan.android.mrn.utils;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts between React's maps and arrays, JSON, Bundles and plain Java collections.
 */
public class ConversionUtil {
    /**
     * One Gson instance is used for all calls; Gson holds no per-call state, so sharing it across
     * threads is fine.
     */
    private static final Gson GSON = new Gson();

    private ConversionUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJsonString(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Null gives an empty map; nested objects and arrays become maps and lists.
     */
    public static Map<String, Object> convertJSONToMap(JSONObject json) {
        // The result is a HashMap, so the JSON key order is not kept.
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJsonValue(json.opt(key)));
        }
        return map;
    }

    private static Object fromJsonValue(Object value) {
        if (value instanceof JSONObject) {
            return convertJSONToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null. Example: {"a":[1,{"b":null}]} gives a map where a
        // maps to the list [1, {b=null}].
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * The Bundle's extras as JSON; nested Bundles become objects.
     */
    public static JSONObject fromBundle(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            try {
                // Nested Bundles are converted by recursion because JSONObject.wrap does not give
                // an object for a Bundle. Other values are wrapped: collections and arrays become
                // JSONArray, and strings and boxed primitives stay as they are.
                json.put(key, value instanceof Bundle ? fromBundle((Bundle) value) : JSONObject.wrap(value));
            } catch (JSONException ignored) {
                // a key whose value JSON cannot hold is left out
            }
        }
        return json;
    }

    public static Map<String, Object> toMap(ReadableMap readableMap) {
        Map<String, Object> map = new HashMap<>();
        if (readableMap == null) {
            return map;
        }
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Boolean:
                    map.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    // Every number comes out as a Double, so an integer 3 from JavaScript appears
                    // as 3.0.
                    map.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    map.put(key, readableMap.getString(key));
                    break;
                case Map:
                    map.put(key, toMap(readableMap.getMap(key)));
                    break;
                case Array:
                    map.put(key, toList(readableMap.getArray(key)));
                    break;
                default:
                    // A null (or any other) type keeps the key with a null value rather than
                    // dropping it.
                    map.put(key, null);
                    break;
            }
        }
        return map;
    }

    public static List<Object> toList(ReadableArray readableArray) {
        // Mirrors toMap element by element, keeping positions: a null element stays as null at its
        // index.
        List<Object> list = new ArrayList<>();
        if (readableArray == null) {
            return list;
        }
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Boolean:
                    list.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    // As in toMap, all numbers become Double.
                    list.add(readableArray.getDouble(i));
                    break;
                case String:
                    list.add(readableArray.getString(i));
                    break;
                case Map:
                    list.add(toMap(readableArray.getMap(i)));
                    break;
                case Array:
                    list.add(toList(readableArray.getArray(i)));
                    break;
                default:
                    list.add(null);
                    break;
            }
        }
        return list;
    }

    /**
     * The JSON object as a React map for JavaScript; null gives null.
     */
    public static WritableMap jsonToReact(JSONObject json) {
        if (json == null) {
            return null;
        }
        WritableMap map = Arguments.createMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                map.putMap(key, jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, jsonToReact((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                // Numbers pass as doubles. Longs beyond 2^53 lose precision, for example
                // 9007199254740993 arrives as 9007199254740992.
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value == null || value == JSONObject.NULL) {
                map.putNull(key);
            } else {
                // Any remaining value, usually a String, is passed as its toString text.
                map.putString(key, value.toString());
            }
        }
        return map;
    }

    /**
     * Unlike the map overload, this one has no null check. It is only reached from the branches
     * above with an actual JSONArray.
     */
    private static WritableArray jsonToReact(JSONArray json) {
        WritableArray array = Arguments.createArray();
        for (int i = 0; i < json.length(); i++) {
            Object value = json.opt(i);
            if (value instanceof JSONObject) {
                array.pushMap(jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(jsonToReact((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value == null || value == JSONObject.NULL) {
                array.pushNull();
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }
}
