/*
 * Converts string-keyed maps into org.json JSONObject instances or their JSON text, and copies
 * every key of one JSONObject into another. The two string converters call the matching object
 * converters and turn a non-null result into text, so a null map gives null at both levels. Each
 * public method first asks PatchProxy whether the call should be redirected and, if so, returns
 * what accessDispatch yields without running its own body.
 */
package com.meituan.android.common.performance.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json util
 */
public class JsonUtil {
    /**
     * Static hook read by each PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * map to json object;
     * @param map map
     * @return json object
     */
    public static JSONObject mapToJSONObject(Map<String, String> map) {
        // When PatchProxy reports the call as supported, the dispatched result is cast to
        // JSONObject and returned in place of the conversion below.
        if(PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "da8066dfb165d13b7c2a595e2e4cbbab", 6917529027641081856L)){
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "da8066dfb165d13b7c2a595e2e4cbbab");
        }
        if (null == map) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            // Entries are copied in the map's iteration order; if put throws JSONException the
            // loop ends and the partly filled object is still returned, e.g. a failure on the
            // second of three entries leaves only the first.
            for (String key : map.keySet()) {
                object.put(key, map.get(key));
            }
        } catch (JSONException ignored) {
        }
        return object;
    }

    /**
     * map2 to json object;
     * @param map map
     * @return json object
     */
    public static JSONObject mapTo2JSONObject(Map<String, Object> map) {
        if(PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "eb450beb9b73afb08293a8743784c00e", 6917529027641081856L)){
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "eb450beb9b73afb08293a8743784c00e");
        }
        if (null == map) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            // Values go in as plain Objects, so what is stored depends on what JSONObject.put
            // accepts; the same partial-result rule applies on JSONException.
            for (String key : map.keySet()) {
                object.put(key, map.get(key));
            }
        } catch (JSONException ignored) {
        }
        return object;
    }

    /**
     * map to json String;
     * @param map map
     * @return json String
     */
    public static String mapToJSONString(Map<String, String> map) {
        if(PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "cfed734aae42f9a25558d0684bfdc9e7", 6917529027641081856L)){
            return (String) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "cfed734aae42f9a25558d0684bfdc9e7");
        }
        // Null comes back only when the conversion gives null, as for a null map; an empty map
        // yields the text of an empty object.
        JSONObject object = mapToJSONObject(map);
        if (null != object) {
            return object.toString();
        }
        return null;
    }

    /**
     * map2 to json String;
     * @param map map
     * @return json String
     */
    public static String mapTo2JSONString(Map<String, Object> map) {
        if(PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "cd262fbcc2eabd50f0d99a58d66c7526", 6917529027641081856L)){
            return (String) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "cd262fbcc2eabd50f0d99a58d66c7526");
        }
        // Same null and empty-map behavior as mapToJSONString, over Object values.
        JSONObject object = mapTo2JSONObject(map);
        if (null != object) {
            return object.toString();
        }
        return null;
    }


    /**
     * 将master中的key/value复制到slave中，key有冲突时slave中的value会被覆盖
     *
     * @param slave  合并到的slave对象
     * @param master 为masterObject
     */
    public static void copyJSONObject(JSONObject slave, JSONObject master){
        if(PatchProxy.isSupport(new Object[]{slave, master}, null, changeQuickRedirect, true, "9a1c0a7a14abdf965a8c5df14254ef39", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{slave, master}, null, changeQuickRedirect, true, "9a1c0a7a14abdf965a8c5df14254ef39");
            return;
        }
        if(slave == null || master == null){
            return;
        }

        // Keys come from master, so on conflict master's value replaces slave's, while keys found
        // only in slave stay untouched.
        Iterator<String> masterKeys = master.keys();
        if(masterKeys == null){
            return;
        }
        // Any Throwable during copying stops it silently, leaving slave with the keys copied so
        // far.
        try{
            while (masterKeys.hasNext()) {
                String k = masterKeys.next();
                Object v = master.get(k);
                slave.put(k, v);
            }
        } catch (Throwable ex){

        }
    }
}
