/*
 * Holds bridge reporting sample rates taken from a Horn config: one common rate and a JSON object
 * of per-bridge rates. init registers a callback that parses each config into the two static
 * fields. It then replays any cached config through the same callback, so values exist before the
 * first push. Until a config containing the keys arrives, the getters return 0 and null.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNBridgeHornConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String HORN_KEY_MRN_BRIDGE_REPORT_CONFIG = "mrn_bridge_report_config_android";
    private static final String KEY_BRIDGE_SINGLE_RATE = "singleBridgeRate";
    private static final String KEY_BRIDGE_COMMON_RATE = "commonBridgeRate";
    /**
     * Volatile because the Horn callback writes it while other threads read it. A config without
     * commonBridgeRate leaves the previous value in place.
     */
    private static volatile float mCommonBridgeRate = 0f;
    /**
     * Null until a config carrying singleBridgeRate is parsed.
     */
    private static volatile JsonObject mSingleBridgeRate = null;


    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "13e895b9cbf5d525a577925f983db33e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "13e895b9cbf5d525a577925f983db33e");
            return;
        }

        HornCallback callback = new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean enable, String config) {
                if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "9f629eb13acbd8ee4be0713e42a2c1ac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "9f629eb13acbd8ee4be0713e42a2c1ac");
                    return;
                }
                // Disabled or empty configs are ignored, so earlier rates stay in place rather
                // than resetting.
                if (enable && !TextUtils.isEmpty(config)) {
                    try {
                        LoganUtil.i("[MRNBridgeHornConfig@onChange]", config);
                        //解析配置
                        JsonElement root = new JsonParser().parse(config);
                        // Each key is applied only if present. For example,
                        // {"commonBridgeRate":0.5} sets the common rate to 0.5 and keeps the
                        // existing per-bridge object.
                        if (root.getAsJsonObject().has(KEY_BRIDGE_SINGLE_RATE)) {
                            mSingleBridgeRate = root.getAsJsonObject().get(KEY_BRIDGE_SINGLE_RATE).getAsJsonObject();
                        }
                        if (root.getAsJsonObject().has(KEY_BRIDGE_COMMON_RATE)) {
                            mCommonBridgeRate = root.getAsJsonObject().get(KEY_BRIDGE_COMMON_RATE).getAsFloat();
                        }

                    } catch (Throwable e) {
                        // Malformed JSON or wrong types, such as a non-object root or a
                        // non-numeric rate, are reported and swallowed. A field assigned before
                        // the failure keeps its new value.
                        BabelUtil.babel("[MRNBridgeHornConfig@onChanged]", e);
                        e.printStackTrace();
                    }
                }
            }
        };
        Horn.register(HORN_KEY_MRN_BRIDGE_REPORT_CONFIG, callback);
        // The cache is read after registering, so a stored config is applied at once instead of
        // waiting for the next change.
        String config = Horn.accessCache(HORN_KEY_MRN_BRIDGE_REPORT_CONFIG);
        if (!TextUtils.isEmpty(config)) {
            LoganUtil.i("[MRNBridgeHornConfig@init]", config);
            callback.onChanged(true, config);
        } else {
            LoganUtil.i("[MRNBridgeHornConfig@init]", "local config is null");
        }
    }

    public static JsonObject singleBridgeRate() {
        return mSingleBridgeRate;
    }

    public static float commonBridgeRate() {
        return mCommonBridgeRate;
    }

}
