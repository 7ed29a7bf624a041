/*
 * Converts between objects and JSON text, using the package's own writer and parser first and
 * falling back to Gson through reflection. toJson hands the object to ReflectiveJsonWriter, and
 * fromJson feeds the text through JsonLexer into JsonDeserializer2. In both, any Throwable is
 * logged, reported through CrashReporter, and the matching Gson path is tried instead. Each
 * conversion method first passes the static quickRedirect to PatchProxy; if PatchProxy reports a
 * replacement, the method returns the dispatched result and skips its body. When logging is on,
 * toJson also serializes the same object with Gson and logs whether the two strings match.
 */
package com.meituan.mars.android.collector.utils.Json;

import android.text.TextUtils;

import com.meituan.mars.android.libmain.utils.ReflectUtils;
import com.meituan.mars.android.libmain.utils.CrashReporter;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonConverter {
    /**
     * Static hook that every conversion method passes to PatchProxy.isSupport; the method bodies
     * below run only when isSupport returns false.
     */
    public static ChangeQuickRedirect quickRedirect;

    public JsonConverter() {
    }

    public String toJson(Object src) {
        String json;
        Object[] objArr = {src};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1768141bb42960f2dd99959a22045618", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1768141bb42960f2dd99959a22045618");
        } else if (src == null) {
            return null;
        } else {
            try {
                StringBuilder out = new StringBuilder();
                new ReflectiveJsonWriter().writeValue(out, src);
                json = out.toString();
                // The comparison does not change json, and it returns at once when logging is off.
                compareWithGson(json, src);
                return json;
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
                CrashReporter.reportCrash(e);
                // The result is null if the Gson path fails as well.
                return toJsonWithGson(src);
            }
        }
    }

    public <T> T fromJson(String json, Class clazz) {
        Object[] objArr = {json, clazz};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5aaabcb8dd4e9fd4d30be025d97069d9", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5aaabcb8dd4e9fd4d30be025d97069d9");
        } else if (TextUtils.isEmpty(json)) {
            // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the lexer.
            return null;
        } else {
            if (clazz == null) {
                return null;
            }
            try {
                // A null token tells readValue to read the first token itself, and a null field
                // marks this as the top-level value.
                JsonLexer jsonLexer = new JsonLexer(json);
                return (T) new JsonDeserializer2(jsonLexer).readValue(clazz, null, null);
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
                CrashReporter.reportCrash(e);
                // Gson gets the same text and class, and returns null if it can't be created or if
                // parsing fails.
                return (T) fromJsonWithGson(json, clazz);
            }
        }
    }

    public String toJsonWithGson(Object src) {
        Object[] objArr = {src};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "60bec58978eaee3e8e0e732540151140", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "60bec58978eaee3e8e0e732540151140");
        }
        try {
            // Gson is created by class name rather than referenced directly, so this class
            // compiles without Gson. If Gson is absent or any step throws, the catch below yields
            // null.
            Object gson = ReflectUtils.newInstance("com.google.gson.Gson");
            return (String) gson.getClass().getDeclaredMethod("toJson", new Class[]{Object.class}).invoke(gson, new Object[]{src});
        } catch (Throwable th) {
            return null;
        }
    }

    public <T> T fromJsonWithGson(String json, Class<T> clazz) {
        Object[] objArr = {json, clazz};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7464de86a7d8a25aa2c43c6b30cf45fe", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7464de86a7d8a25aa2c43c6b30cf45fe");
        }
        try {
            Object gson = ReflectUtils.newInstance("com.google.gson.Gson");
            return (T) gson.getClass().getDeclaredMethod("fromJson", new Class[]{String.class, Class.class}).invoke(gson, new Object[]{json, clazz});
        } catch (Throwable th) {
            return null;
        }
    }

    private void compareWithGson(String json, Object src) {
        Object[] objArr = {json, src};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee60db6ef87ae711ba54a65a1655126c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee60db6ef87ae711ba54a65a1655126c");
            return;
        }
        // Gson serialization makes a second pass over the object, so it runs only when logging is
        // enabled.
        if (!LogUtils.isLogEnabled()) {
            return;
        }
        if (LogUtils.isLogEnabled()) {
            String gsonStr = toJsonWithGson(src);
            // An empty or null Gson result is taken to mean Gson is unavailable, because
            // toJsonWithGson returns null on any failure.
            if (TextUtils.isEmpty(gsonStr)) {
                LogUtils.d("cannot found gson library,no test equal");
                return;
            }
            // The match is exact string equality, so a different key order or number format counts
            // as a mismatch.
            boolean isEquals = TextUtils.equals(gsonStr, json);
            LogUtils.d("simplejson and gson str is equal:" + isEquals);
            if (!isEquals) {
                LogUtils.d("Exception:simplejson and gson not equals");
                LogUtils.d("simplejson str is " + json);
                LogUtils.d("gson str is " + gsonStr);
            }
        }
    }
}
