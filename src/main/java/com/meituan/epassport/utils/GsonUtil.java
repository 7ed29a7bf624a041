/*
 * Converts objects to and from JSON through one shared Gson instance that the static initializer
 * builds once. That instance writes null fields, turns dates into millisecond values and parses
 * leniently. toJson and the three fromJson overloads hand their work to it, and they log any
 * exception and return null instead of throwing it. gson() hands out the same instance.
 * parseStrToJsonObj builds its own JsonParser and has no catch. Each method and initializer first
 * asks PatchProxy whether a redirect applies and, if so, returns the dispatched result in place of
 * its own body.
 */
package com.meituan.epassport.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson工具类，线程安全，所有方法都可以放心的在多线程中使用。
 */
public class GsonUtil {
    /**
     * Passed to every PatchProxy check in this class, including the ones in both date adapters;
     * nothing shown here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "GsonUtil";

    /**
     * 线程安全，使用GsonUtil中的静态方法时，都是使用这个sGson进行解析
     */
    private static Gson sGson;

    static {
        // When this branch is taken, the else block never runs, so the configured builder below is
        // not used to create sGson.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0b9e7d283feafb9d9e51ff9d37450a70", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0b9e7d283feafb9d9e51ff9d37450a70", new Class[0], Void.TYPE);
        } else {
            // Dates are written and read as epoch milliseconds
            sGson = new GsonBuilder().serializeNulls().registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
                    if (PatchProxy.isSupport(new Object[]{date, type, jsonSerializationContext}, this, changeQuickRedirect, false, "7c557a5e140ef82a2e841b540e58e3b6", 4611686018427387904L, new Class[]{Date.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
                        return (JsonElement) PatchProxy.accessDispatch(new Object[]{date, type, jsonSerializationContext}, this, changeQuickRedirect, false, "7c557a5e140ef82a2e841b540e58e3b6", new Class[]{Date.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
                    }
                    // The millisecond count is wrapped as a string primitive, so a Date whose
                    // getTime() is 1500 is written as "1500" with quotes, not as the number 1500.
                    return new JsonPrimitive(String.valueOf(date.getTime()));
                }
            }).registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
                    if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, "d5b66879d3a1095386a2d8f1d5009be1", 4611686018427387904L, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, Date.class)) {
                        return (Date) PatchProxy.accessDispatch(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, "d5b66879d3a1095386a2d8f1d5009be1", new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, Date.class);
                    }
                    // getAsLong accepts both a JSON number and a numeric string, so the quoted
                    // "1500" written above reads back as the same Date. A non-numeric string
                    // throws, and the fromJson methods turn that into a null result.
                    return new Date(jsonElement.getAsLong());
                }
            }).setLenient().create();
        }
    }

    /**
     * Every other member is static, so the constructor only performs the redirect check.
     */
    public GsonUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00c8348a4f7309ab0bc95922f3e9bfff", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00c8348a4f7309ab0bc95922f3e9bfff", new Class[0], Void.TYPE);
        }
    }

    public static String toJson(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "a0d67ec578c60c26ca8a0242d8324424", 4611686018427387904L, new Class[]{Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "a0d67ec578c60c26ca8a0242d8324424", new Class[]{Object.class}, String.class);
        }
        // Gson writes a null argument as the text "null", so a null return from this method
        // signals that serialization threw, and the message has already been logged.
        try {
            return sGson.toJson(obj);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * JsonSyntaxException is declared but never leaves the method, because every exception is
     * caught, logged and mapped to null. For example, fromJson("{", Foo.class) logs the parse
     * error and returns null. Callers must null-check and cannot tell bad input from input that
     * simply decodes to null.
     */
    public static <T> T fromJson(String json, Class<T> cls) throws JsonSyntaxException {
        Object result;
        if (PatchProxy.isSupport(new Object[]{json, cls}, null, changeQuickRedirect, true, "ae7f75424802365cd480f07ded8d862a", 4611686018427387904L, new Class[]{String.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, cls}, null, changeQuickRedirect, true, "ae7f75424802365cd480f07ded8d862a", new Class[]{String.class, Class.class}, Object.class);
        }
        try {
            result = sGson.fromJson(json, cls);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
            result = null;
        }
        return (T) result;
    }

    /**
     * Same handling as the String overload, but it reads an already-parsed tree, so only mapping
     * errors can happen here, not syntax errors.
     */
    public static <T> T fromJson(JsonElement jsonElement, Class<T> cls) throws JsonSyntaxException {
        Object result;
        if (PatchProxy.isSupport(new Object[]{jsonElement, cls}, null, changeQuickRedirect, true, "340650e8d868ef5b351d1f3225cd6a94", 4611686018427387904L, new Class[]{JsonElement.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{jsonElement, cls}, null, changeQuickRedirect, true, "340650e8d868ef5b351d1f3225cd6a94", new Class[]{JsonElement.class, Class.class}, Object.class);
        }
        try {
            result = sGson.fromJson(jsonElement, cls);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
            result = null;
        }
        return (T) result;
    }

    /**
     * Use this overload for generic targets such as a list type whose element class would be lost
     * with a plain Class. The cast to T is unchecked, so a mismatched T shows up as a
     * ClassCastException where the caller assigns the result.
     */
    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        Object result;
        if (PatchProxy.isSupport(new Object[]{json, type}, null, changeQuickRedirect, true, "43b520ed764c8a0fd43879fd3b0b4f70", 4611686018427387904L, new Class[]{String.class, Type.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, type}, null, changeQuickRedirect, true, "43b520ed764c8a0fd43879fd3b0b4f70", new Class[]{String.class, Type.class}, Object.class);
        }
        try {
            result = sGson.fromJson(json, type);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
            result = null;
        }
        return (T) result;
    }

    /**
     * Returns the shared instance, so code that uses it directly gets the same null, date and
     * leniency settings as the helpers above.
     */
    public static Gson gson() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4929b711208dc9dc88de231dec9d48c4", 4611686018427387904L, new Class[0], Gson.class) ? (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4929b711208dc9dc88de231dec9d48c4", new Class[0], Gson.class) : sGson;
    }

    public static JsonObject parseStrToJsonObj(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, "6dfaf84f63b65639ec57843893672329", 4611686018427387904L, new Class[]{String.class}, JsonObject.class)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, "6dfaf84f63b65639ec57843893672329", new Class[]{String.class}, JsonObject.class);
        }
        // Nothing is caught here, so malformed text throws. Valid JSON that is not an object, such
        // as an array or a bare number, makes getAsJsonObject throw an IllegalStateException.
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
