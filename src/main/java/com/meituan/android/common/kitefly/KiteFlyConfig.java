/*
 * Keeps per-type sampling rules fed by the "babel" Horn configuration. init stores the context and
 * registers a callback. Each enabled push is parsed into a string map: its "pickup" value goes to
 * KiteFly.deploy, and every other key becomes a KiteFlyConfigEntity in a static concurrent map.
 * needDirect and getSampleRateByTag read that map through getSampleRateByTagInner, which turns an
 * entry into a rate out of 10000. Before any push, and for types with no entry, the rate is the
 * full 10000.
 */
package com.meituan.android.common.kitefly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.AnyThread;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.l;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class KiteFlyConfig {

    /**
     * When PatchProxy.isSupport finds a redirect registered through this field, each method
     * forwards its arguments via accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rates are integers out of this base, so 10000 means every call samples in and 2500 means a
     * quarter of them.
     */
    private static final int SAMPLE_BASE = 10000;
    @SuppressLint("StaticFieldLeak")
    private static KiteFlyConfig sInstance;
    private CatchException mExceptionReporter;
    /**
     * Static and concurrent because the Horn callback writes it while needDirect may read from any
     * thread. Entries are only added or replaced, so a type left out of a later push keeps its
     * last entry.
     */
    private static Map<String, KiteFlyConfigEntity> allConfigEntity = new ConcurrentHashMap<>();
    /**
     * Last "pickup" string; a push without that key sets it to null.
     */
    private static String kiteflyConfig;
    private Context mContext;
    private static final Random random = new Random();

    public KiteFlyConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd0243c24dc4f45ef970e76a21cfbcd9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd0243c24dc4f45ef970e76a21cfbcd9");
        } else {
            mExceptionReporter = new CatchException("KiteFlyConfigError", 2, 2000L);
        }
    }

    /**
     * Supplies the mContext that getSampleRateByTagInner passes to l.a; each call registers
     * another Horn callback.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7b36278a8d62508aa42b769b29708d0d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7b36278a8d62508aa42b769b29708d0d");
        } else {
            mContext = context;
            initInner();
        }
    }

    public static KiteFlyConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "74c3140cf7e16ff6bb0aa13ea9e44cb8", 6917529027641081856L)) {
            return (KiteFlyConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "74c3140cf7e16ff6bb0aa13ea9e44cb8");
        }
        // Lazily created under the class lock; the second null check stops two threads that both
        // passed the first check from building two instances.
        if (sInstance == null) {
            synchronized (KiteFlyConfig.class) {
                if (sInstance == null) {
                    sInstance = new KiteFlyConfig();
                }
            }
        }
        return sInstance;
    }

    private void initInner() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fc7a7180dca4a0ffe908aa362da0d88", 6917529027641081856L)) {
            //初始化horn配置
            Horn.register("babel", new HornCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean enable, String result) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "0c27c06e589c4eaea1ebfbc06ba14bfc", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "0c27c06e589c4eaea1ebfbc06ba14bfc");
                        return;
                    }
                    Logger.getBabelLogger().d("enable: ", enable, "result", result);
                    // When enable is false, nothing changes: the previous pickup value and entries stay
                    // in effect.
                    if (!enable) {
                        return;
                    }
                    Map<String, String> config = jsonToMap(result);
                    // Removing pickup keeps optDiffTypeEntity from parsing it as a type entry. If
                    // jsonToMap failed, the map is empty, so pickup becomes null and nothing is
                    // deployed.
                    kiteflyConfig = config.remove("pickup");
                    // Entries are updated before deploy runs, and deploy still runs when some
                    // entries failed to parse.
                    optDiffTypeEntity(config);
                    if (!TextUtils.isEmpty(kiteflyConfig)) {
                        KiteFly.deploy(kiteflyConfig);
                    }
                }

                // Flattens the top-level object to key/value text, and getString turns nested
                // objects into JSON text that optDiffTypeEntity parses again. Empty or invalid
                // input gives an empty map instead of an exception.
                private Map<String, String> jsonToMap(String json) {
                    if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "2b386355bd17778db4b28a014f2624f7", 6917529027641081856L)) {
                        return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "2b386355bd17778db4b28a014f2624f7");
                    }
                    try {
                        if (TextUtils.isEmpty(json)) {
                            return new HashMap<>();
                        }
                        final JSONObject jsonObject = new JSONObject(json);
                        final Iterator<String> keys = jsonObject.keys();
                        final Map<String, String> map = new HashMap<>();
                        while (keys.hasNext()) {
                            final String key = keys.next();
                            map.put(key, jsonObject.getString(key));
                        }
                        return map;
                    } catch (final Throwable throwable) {
                        return new HashMap<>();
                    }
                }

                private boolean optDiffTypeEntity(Map<String, String> config) {
                    if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "e5adbad564287148948601a6ba948783", 6917529027641081856L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "e5adbad564287148948601a6ba948783");
                    }
                    if (null == config) {
                        return false;
                    }

                    try {
                        // A value that is not valid JSON throws and ends the loop, so entries
                        // already stored stay and later ones in iteration order are skipped; the
                        // error goes to mExceptionReporter and false is returned.
                        for (Map.Entry<String, String> entry : config.entrySet()) {
                            final String type = entry.getKey();
                            String typeConfig = config.get(type);
                            if (TextUtils.isEmpty(typeConfig)) {
                                continue;
                            }

                            JSONObject entityJson = new JSONObject(typeConfig);
                            KiteFlyConfigEntity kiteFlyConfigEntity = new KiteFlyConfigEntity();

                            JSONObject object = entityJson.optJSONObject("direct");
                            // A type without a direct object is skipped, leaving any earlier entry
                            // for it in place.
                            if (object == null) {
                                continue;
                            }

                            KiteFlyConfigEntity.DirectConfig configEntity = new KiteFlyConfigEntity.DirectConfig();
                            // The opt getters default missing fields to false or 0; a missing
                            // toggle therefore switches the type off (rate 0).
                            configEntity.toggle = object.optBoolean("toggle");
                            configEntity.samplerateType = object.optInt("samplerate_type");
                            configEntity.user = object.optBoolean("user_samplerate");
                            configEntity.count = object.optInt("count_samplerate");
                            configEntity.processBlacklist.clear();
                            JSONArray jsonArray = object.optJSONArray("process_blacklist");

                            if (jsonArray != null) {
                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    String processName = jsonArray.getString(i);
                                    configEntity.processBlacklist.add(processName);
                                }
                            }
                            kiteFlyConfigEntity.direct = configEntity;
                            // Replaces the whole entity for this type, so fields absent from this
                            // push do not carry over from the previous one.
                            allConfigEntity.put(type, kiteFlyConfigEntity);
                        }
                        return true;
                    } catch (Throwable e) {
                        mExceptionReporter.reportException(e);
                        return false;
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fc7a7180dca4a0ffe908aa362da0d88");
        }
    }

    @AnyThread
    public boolean needDirect(final String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "5924a19d4d89c5614409c68ea9dcf5bd", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "5924a19d4d89c5614409c68ea9dcf5bd");
        }
        // nextInt gives 0..9999, so a rate of 2500 is true for 2500 of 10000 values (25%); a rate
        // of 10000 is always true and 0 never.
        return (random.nextInt(SAMPLE_BASE)) < getSampleRateByTagInner(type);
    }

    public double getSampleRateByTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "fcd65ab0cad0fc3b6767aad776efd7c2", 6917529027641081856L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "fcd65ab0cad0fc3b6767aad776efd7c2");
        }
        return getSampleRateByTagInner(tag) / 10000.0;
    }

    /**
     * Checks run in order and the first match decides. No entry or no direct block gives 10000.
     * Toggle off gives 0, and so does a value of l.a(mContext) found in the blacklist. After that,
     * the samplerate type picks the rate.
     */
    private int getSampleRateByTagInner(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "6804e1c4121404aec5491ed53fddb163", 6917529027641081856L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "6804e1c4121404aec5491ed53fddb163");
        }
        if (allConfigEntity == null) {
            return SAMPLE_BASE;//100%
        }
        final KiteFlyConfigEntity kiteFlyConfigEntity = allConfigEntity.get(tag);
        if (kiteFlyConfigEntity == null) {
            return SAMPLE_BASE;//100%
        }
        final KiteFlyConfigEntity.DirectConfig directConfig = kiteFlyConfigEntity.direct;
        if (directConfig == null) {
            return SAMPLE_BASE;//100%
        }
        if (!directConfig.toggle) {
            return 0;
        }
        if (directConfig.processBlacklist.contains(l.a(mContext))) {
            return 0;
        }
        //  topic采样计算采样
        if (directConfig.samplerateType == 0) {
            // Type 0 is all or nothing: user true gives 10000, false gives 0.
            return !directConfig.user ? 0 : SAMPLE_BASE;
        } else if (directConfig.samplerateType == 1) {
            // Type 1 uses count directly as the rate out of 10000; a count above 10000 makes
            // needDirect always true and getSampleRateByTag return more than 1.
            if (directConfig.count == 0) {
                return 0;
            }
            return directConfig.count;
        }

        // Any other samplerate type value falls back to the full rate.
        return SAMPLE_BASE;
    }

}
