/*
 * Holds per-indicator report switches read from a Horn payload. init registers a callback and
 * replays any cached payload through it; the callback parses the JSON and setSmartMonitor rebuilds
 * a name-to-boolean map from the keys that carry the "sm_" prefix. needReportIndicator answers
 * from that map and treats any name it lacks as enabled.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MRNReportHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String SMART_MONITOR_PREFIX = "sm_";
    private static Map<String,Boolean> smartMonitorSwitches = new HashMap<>();
    private static final String HORN_REPORT_TYPE_KEY = "mrn_report_config_android_meituan";

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "1bbad159d1f8d73c87fd0442d6d1fecb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    "1bbad159d1f8d73c87fd0442d6d1fecb");
            return;
        }
        HornCallback callback = new HornCallback() {
            @Override
            public void onChanged(boolean enable, String config) {
                // A disabled or empty push leaves the previous switches in place.
                if (enable && !TextUtils.isEmpty(config)) {
                    try {
                        setSmartMonitor(new JsonParser().parse(config));
                    } catch (Throwable e) {
                        BabelUtil.babel("[MRNReportHornConfig@onChanged]", e);
                        e.printStackTrace();
                    }
                }
            }
        };
        Horn.register(HORN_REPORT_TYPE_KEY, callback);
        String accessCache = Horn.accessCache(HORN_REPORT_TYPE_KEY);
        if (!TextUtils.isEmpty(accessCache)) {
            callback.onChanged(true, accessCache);
        }
    }

    private static void setSmartMonitor(JsonElement jsonElement) {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, null, changeQuickRedirect, true,
                "221128419ec2c6b8554abed4c65b2fe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonElement}, null, changeQuickRedirect, true,
                    "221128419ec2c6b8554abed4c65b2fe3");
            return;
        }

        if(jsonElement == null) {
            return;
        }

        try {
            // Cleared first so switches dropped from the payload stop applying; if the cast below
            // fails on a non-object payload, the map stays empty and every indicator reports.
            smartMonitorSwitches.clear();
            for(Map.Entry<String, JsonElement> entries : ((JsonObject) jsonElement).entrySet()) {
                final String key = entries.getKey();
                if (key != null && key.startsWith(SMART_MONITOR_PREFIX)) {
                    // For example, "sm_fps": false stores the key "fps" with false; keys without
                    // the prefix are skipped.
                    String name = key.substring(SMART_MONITOR_PREFIX.length());
                    // A value that cannot be read as a boolean throws here, leaving only the
                    // entries added before it.
                    smartMonitorSwitches.put(name,entries.getValue().getAsBoolean());
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static boolean needReportIndicator(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true,
                "ddfe13408cb087b6fd8f11084368f22d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true,
                    "ddfe13408cb087b6fd8f11084368f22d");
        }
        final Boolean aBoolean = smartMonitorSwitches.get(name);
        // Absent names default to true, so only an explicit false turns reporting off.
        return aBoolean == null || aBoolean;
    }
}
