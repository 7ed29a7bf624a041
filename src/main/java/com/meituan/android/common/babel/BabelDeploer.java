/*
 * Decides per event type whether direct reporting applies, using a JSON config keyed by type. The
 * constructor registers a Horn callback under "babel". When that callback fires with enable set,
 * the payload's top-level entries become strings and the "pickup" entry goes to KiteFly.deploy.
 * The remaining entries that carry a "direct" object become BabelConfigEntity values in a static
 * map. needDirect reads that map, so all instances share one config, and a type with no entry
 * defaults to true.
 */
package com.meituan.android.common.babel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.common.kitefly.utils.Logw;
import com.sankuai.common.utils.h;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabelDeploer {
    /**
     * Last "pickup" string from a babel payload; a payload without that key sets it to null and
     * skips deploy.
     */
    private static String kiteflyConfig;
    private Context mContext;
    private static final Random random;
    /**
     * Written from the callback while needDirect reads it; entries are replaced per type but never
     * removed, so a type absent from a later payload keeps its old settings.
     */
    private static Map<String, BabelConfigEntity> allConfigEntity = new ConcurrentHashMap<>();

    static {
        random = new Random();
    }

    public BabelDeploer(Context context) {
        this.mContext = context;
        // Each construction registers another callback, and every callback writes the same static
        // state.
        init();
    }

    private void init() {
        Horn.register("babel", new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                Logw.d("FLY_DEBUG", "enable:" + enable);
                Logw.d("FLY_DEBUG", "result:" + result);

                if (enable) {
                    Map<String, String> map = jsonToMap(result);
                    // Removed before type parsing so "pickup" is never treated as an event type.
                    kiteflyConfig = map.remove("pickup");
                    optDiffTypeEntity(map);
                    if (!TextUtils.isEmpty(kiteflyConfig)) {
                        KiteFly.deploy(kiteflyConfig);
                    }
                }
            }

            // Flattens the top level of the JSON into a key-to-string map; empty or malformed
            // input yields an empty map, so no type is updated.
            private Map<String, String> jsonToMap(String json) {
                try {
                    if (TextUtils.isEmpty(json)) {
                        return new HashMap<>();
                    }
                    JSONObject object = new JSONObject(json);
                    Iterator<String> it = object.keys();
                    Map<String, String> map = new HashMap<>();
                    while (it.hasNext()) {
                        String key = it.next();
                        // getString turns a nested object into its JSON text, which
                        // optDiffTypeEntity then parses again.
                        map.put(key, object.getString(key));
                    }
                    return map;
                } catch (Throwable e) {
                    return new HashMap<>();
                }
            }

            // Any exception, such as one entry that is not a JSON object, stops the loop and
            // returns false; entries already stored stay in place.
            private boolean optDiffTypeEntity(Map<String, String> map) {
                try {
                    if (map != null) {
                        for (Map.Entry<String, String> entry:map.entrySet()) {
                            String type = entry.getKey();
                            String data = map.get(type);
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject object = new JSONObject(data);
                                BabelConfigEntity entity = new BabelConfigEntity();
                                JSONObject directJson = object.optJSONObject("direct");
                                // Entries without a direct object are skipped and do not clear an
                                // earlier setting for that type.
                                if (directJson != null) {
                                    BabelConfigEntity.DirectConfig directConfig = new BabelConfigEntity.DirectConfig();
                                    directConfig.toggle = directJson.optBoolean("toggle");
                                    directConfig.samplerateType = directJson.optInt("samplerate_type");
                                    directConfig.user = directJson.optBoolean("user_samplerate");
                                    directConfig.count = directJson.optInt("count_samplerate");
                                    directConfig.processBlacklist.clear();
                                    JSONArray processBlacklist = directJson.optJSONArray("process_blacklist");
                                    if (processBlacklist != null) {
                                        int length = processBlacklist.length();
                                        for (int i = 0; i < length; i++) {
                                            String processName = processBlacklist.getString(i);
                                            directConfig.processBlacklist.add(processName);
                                        }
                                    }
                                    entity.direct = directConfig;
                                    allConfigEntity.put(type, entity);
                                }
                            }
                        }
                        return true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Checks run in this order: a missing entry or missing direct block allows; toggle off denies;
     * a blacklisted value from h.a denies; then samplerateType decides.
     */
    public boolean needDirect(String type) {
        try {
            BabelConfigEntity entity = allConfigEntity.get(type);
            if (entity == null) {
                return true;
            }
            BabelConfigEntity.DirectConfig directConfig = entity.direct;
            if (directConfig == null) {
                return true;
            }
            if (!directConfig.toggle) {
                return false;
            }

            String processName = h.a(mContext);
            // An exact string match against process_blacklist denies regardless of sampling.
            if (directConfig.processBlacklist.contains(processName)) {
                return false;
            }

            // Type 0 returns the fixed user_samplerate flag as the answer.
            if (directConfig.samplerateType == 0) {
                return directConfig.user;
            } else if (directConfig.samplerateType == 1) {
                // Type 1 draws a fresh value from 0 to 9999 on each call; with count 500, values 0
                // through 500 pass, which is 501 in 10000, about 5%.
                int randomValue = random.nextInt(10000);
                if (randomValue <= directConfig.count) {
                    return true;
                }
            } else {
                // Any other samplerateType allows.
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failure falls back to allowing, the same as when no config exists.
            return true;
        }
        return false;
    }
}
