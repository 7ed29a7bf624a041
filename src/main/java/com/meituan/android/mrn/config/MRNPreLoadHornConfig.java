/*
 * Keeps the preload switches pushed through Horn under one key. init registers a callback, then
 * replays any cached payload through it at once, so the values exist before the first push
 * arrives. The callback parses the JSON into a global enable flag and three bundle-name lists held
 * in static fields, and the query methods read those fields. Each query returns false while the
 * flag is off, whatever the lists hold. When the keep-alive list changes, bundles dropped from it
 * are handed to MRNPreRenderUtil.refreshAliveList.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.engine.MRNPreRenderUtil;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MRNPreLoadHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String KEY_HORN_PRELOAD = "mrn_preload_config_android";

    private static final String TAG = MRNPreLoadHornConfig.class.getSimpleName();

    private static boolean enablePreLoad;
    private static List<String> whiteList;
    private static List<String> deepWhiteList;

    //保活的页面
    private static Gson gson;
    private static List<String> aliveWhiteList;

    public static void init() {
        // When PatchProxy.isSupport reports a redirect on changeQuickRedirect, the call is
        // dispatched there and the body is skipped; every guard of this form below works the same
        // way.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e3bdc75e7c85c4019449510e20842a0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e3bdc75e7c85c4019449510e20842a0f");
            return;
        }
        HornCallback callback = new HornCallback() {
            @Override
            public void onChanged(boolean enable, String config) {
                FLog.i(TAG, "horn change " + enable + " " + config);
                // A disabled or empty push turns the flag off but leaves the lists as they were;
                // the query methods ignore the lists while the flag is off.
                if (enable && !TextUtils.isEmpty(config)) {
                    // Created on the first usable payload and reused by later pushes.
                    if (gson == null) {
                        gson = new Gson();
                    }
                    try {
                        JsonElement jsonElement = new JsonParser().parse(config);
                        // A missing "enablePreLoad" key makes get return null, which throws here;
                        // the catch then turns the flag off, and the lists keep their old values.
                        enablePreLoad = jsonElement.getAsJsonObject().get("enablePreLoad").getAsBoolean();

                        JsonElement whiteJson = jsonElement.getAsJsonObject().get("preloadWhitelist");
                        // Gson returns null for an absent or JSON-null element, so a payload
                        // without this key clears the old list rather than keeping it.
                        whiteList = gson.fromJson(
                                whiteJson,
                                new TypeToken<List<String>>() {
                                }.getType());

                        whiteJson = jsonElement.getAsJsonObject().get("deepPreloadWhitelist");
                        deepWhiteList = gson.fromJson(
                                whiteJson,
                                new TypeToken<List<String>>() {
                                }.getType());

                        //保活
                        whiteJson = jsonElement.getAsJsonObject().get("keepAliveWhitelist");
                        // Unlike the two lists above, an absent keep-alive key leaves the current
                        // list untouched.
                        if (whiteJson != null) {
                            List<String> removeList;
                            if (aliveWhiteList == null) {
                                removeList = new ArrayList<>();
                            } else {
                                // The copy must be taken before the field is overwritten, because
                                // it is the only record of the old list; for example, old
                                // ["a","b"] and new ["b","c"] leave removeList as ["a"].
                                removeList = new ArrayList<>(aliveWhiteList);
                            }

                            aliveWhiteList = gson.fromJson(
                                    whiteJson,
                                    new TypeToken<List<String>>() {
                                    }.getType());

                            // A JSON null yields a null list, and then nothing is refreshed even
                            // though the old entries are gone from the field.
                            if (aliveWhiteList != null) {
                                //寻找冲突的模块
                                removeList.removeAll(aliveWhiteList);
                                //删除保活列表中，在保活白名单中删除的模块
                                MRNPreRenderUtil.refreshAliveList(removeList);
                            }
                        }

                    } catch (Throwable e) {
                        // Any parse failure, such as a payload that is not a JSON object, leaves
                        // preload off.
                        enablePreLoad = false;
                        BabelUtil.babel("[MRNPreLoadHornConfig@onChanged]", e);
                    }
                } else {
                    enablePreLoad = false;
                }
            }
        };
        Horn.register(KEY_HORN_PRELOAD, callback);
        String accessCache = Horn.accessCache(KEY_HORN_PRELOAD);
        if (!TextUtils.isEmpty(accessCache)) {
            // enable is passed as true because the cached string is the last payload Horn stored.
            callback.onChanged(true, accessCache);
        }
    }

    public static boolean isPreLoadEnable(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, null, changeQuickRedirect, true, "0574862874aa7f44ee4c893baeaa8b81", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, null, changeQuickRedirect, true, "0574862874aa7f44ee4c893baeaa8b81");
        }
        if (!enablePreLoad) {
            return false;
        }
        // A bundle on the deep list counts as preloadable too; with whitelist ["a"] and deep list
        // ["b"], "b" gives true here, while isDeepPreLoadEnable("a") gives false.
        return (whiteList != null && whiteList.contains(bundleName)) || isDeepPreLoadEnable(bundleName);
    }

    /**
     * @return 深度预加载
     */
    public static boolean isDeepPreLoadEnable(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, null, changeQuickRedirect, true, "d0738f43eec0c72c2ee3dc1e6dabf84f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, null, changeQuickRedirect, true, "d0738f43eec0c72c2ee3dc1e6dabf84f");
        }
        if (!enablePreLoad) {
            return false;
        }
        return (deepWhiteList != null && deepWhiteList.contains(bundleName));
    }

    /**
     * @return 保活
     */
    public static boolean shouldKeepAlive(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, null, changeQuickRedirect, true, "45f29e485215aac910ccbacee92c9737", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, null, changeQuickRedirect, true, "45f29e485215aac910ccbacee92c9737");
        }
        if (!enablePreLoad) {
            return false;
        }
        return (aliveWhiteList != null && aliveWhiteList.contains(bundleName));
    }
}
