/*
 * Keeps the latest downgrade config pushed through Horn under the key hb_functional_downgrading.
 * registerHornCallback registers once; each change notice that carries config runs parseConfig,
 * which turns the JSON into a map from top-level key to DowngradeBean, and setDowngradeMap
 * replaces the static map with the result. All state is static and shared by every caller.
 */
package com.meituan.hotel.android.compat.downgrade;

import com.dianping.codelog.CodeLogApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.hotel.android.compat.util.ThrowableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DowngradeConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Map<String, DowngradeBean> downgradeMap;
    private static Gson gson;
    private static boolean initialized;

    /**
     * Throws whatever JsonParser or Gson throw on malformed input; the Horn callback catches and
     * logs it.
     */
    public static Map parseConfig(String rawConfig) throws Exception {
        return parseDowngradeMap(rawConfig);
    }

    /**
     * Replaces the map wholesale, null included, and returns its argument so the call can be
     * chained.
     */
    public static Map setDowngradeMap(Map moduleMap) {
        downgradeMap = moduleMap;
        return moduleMap;
    }

    public static void registerHornCallback () {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3acd621c588780c7f487265854822256", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3acd621c588780c7f487265854822256");
            return;
        }
        // The initialized flag turns repeat calls into no-ops, so a single Horn callback is
        // registered.
        if (initialized) {
            return;
        }
        Map<String, Object> constraint = new HashMap<>();
        constraint.put("app", "meituan");
        Horn.register("hb_functional_downgrading", new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean isExist, String rawConfig) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isExist?(byte)1:(byte)0), rawConfig}, this, changeQuickRedirect, false, "c2d4f7eedae7727a3815a38207a49ffb", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{new Byte(isExist?(byte)1:(byte)0), rawConfig}, this, changeQuickRedirect, false, "c2d4f7eedae7727a3815a38207a49ffb");
                    return;
                }
                // A notice without config leaves the current map unchanged.
                if (!isExist) {
                    return;
                }

                // On a parse failure the old map stays and the stack trace goes to CodeLogApp
                // under HornConfigParseError.
                try {
                    setDowngradeMap(parseConfig(rawConfig));
                } catch (Exception e) {
                    CodeLogApp.logError(DowngradeConfigManager.class, "HornConfigParseError", ThrowableUtil.getStackTraceString(e));
                }
            }
        }, constraint);
        initialized = true;
    }


    private static Gson getGson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "6a30de100a2972171059fef066fd8bc1", 4611686018427387904L)){
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6a30de100a2972171059fef066fd8bc1");
        }
        // Created on first use and reused for all later parses.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    private static Map<String, DowngradeBean> parseDowngradeMap(String rawConfig) throws Exception{
        if (PatchProxy.isSupport(new Object[]{rawConfig}, null, changeQuickRedirect, true,
                "70e92e4c8cd847dc8222c3364cfbf3f1", 4611686018427387904L)){
            return (Map) PatchProxy.accessDispatch(new Object[]{rawConfig}, null, changeQuickRedirect, true, "70e92e4c8cd847dc8222c3364cfbf3f1");
        }
        JsonElement rootJsonElement = new JsonParser().parse(rawConfig);

        // A root that is not an object returns null, which the callback stores, clearing the map.
        if (!rootJsonElement.isJsonObject() || rootJsonElement.isJsonNull()) {
            return null;
        }

        Map<String, DowngradeBean> map = new HashMap<>();

        //获取json文件中的对象
        JsonObject rootJsonObject = rootJsonElement.getAsJsonObject();
        //获取json对象的key集合
        Set<String> keys = rootJsonObject.keySet();

        // Only keys whose value is a JSON object become entries; for example
        // {"hotel":{"modules":[]},"v":2} yields a one-entry map keyed hotel.
        for (String key : keys) {
            JsonElement element = rootJsonObject.get(key);
            if (element.isJsonObject() && !element.isJsonNull()) {
                map.put(key, getGson().fromJson(element, DowngradeBean.class));
            }
        }

        return map;
    }
}
