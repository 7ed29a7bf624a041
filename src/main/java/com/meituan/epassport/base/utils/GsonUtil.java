/*
 * Wraps one shared, lenient Gson instance that also writes null fields and maps Date to epoch
 * milliseconds. The toJson and fromJson helpers catch every exception, log its message through
 * EpassportPrint (so only while LOG_DEBUG is on), and return null. Callers therefore cannot tell a
 * failed conversion from a JSON null.
 */
package com.meituan.epassport.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Date;

public class GsonUtil {

    private static final String TAG = "GsonUtil";

    // Dates are written and read as epoch milliseconds
    private static final Gson sGson = new GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(String.valueOf(date.getTime())))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (element, type, context) -> new Date(element.getAsLong()))
            .setLenient()
            .create();

    public static String toJson(Object obj) {
        try {
            return sGson.toJson(obj);
        } catch (Exception exception) {
            EpassportPrint.e(TAG, exception.getMessage());
        }
        // A failed serialization gives null rather than an exception.
        return null;
    }

    /**
     * Parse errors, including JsonSyntaxException, are caught below and turned into null, so
     * nothing is actually thrown to the caller.
     */
    public static <T> T fromJson(String json, Class<T> typeOfT) throws JsonSyntaxException {
        try {
            return sGson.fromJson(json, typeOfT);
        } catch (Exception exception) {
            EpassportPrint.e(TAG, exception.getMessage());
        }
        return null;
    }

    public static <T> T fromJson(JsonElement json, Class<T> typeOfT) throws JsonSyntaxException {
        try {
            return sGson.fromJson(json, typeOfT);
        } catch (Exception exception) {
            EpassportPrint.e(TAG, exception.getMessage());
        }
        return null;
    }

    public static <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        try {
            return sGson.fromJson(json, typeOfT);
        } catch (Exception exception) {
            EpassportPrint.e(TAG, exception.getMessage());
        }
        return null;
    }

    /**
     * Hands out the same configured instance, so callers keep the Date and null-field handling.
     */
    public static Gson gson() {
        return sGson;
    }

    /**
     * Unlike the helpers above, this is not wrapped: malformed text or a non-object root throws to
     * the caller.
     */
    public static JsonObject parseStrToJsonObj(String jsonStr) {
        return new JsonParser().parse(jsonStr).getAsJsonObject();
    }
}
