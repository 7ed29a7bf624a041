/*
 * Builds the JSON report strings sent under the "met-horn-log" category. Callers make per-config
 * entries with buildLogItem and pass one entry or an array of them to buildTotalJsonContent. That
 * method wraps the entries as "logs" next to an "env" object describing the device, app and
 * network state at the time of the call. Failures never propagate: they become an empty string or
 * a partly filled object, and the stack trace is printed only when InnerHorn.isDebug is set.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.os.Build;

import com.sankuai.common.utils.j;
import com.sankuai.common.utils.l;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestUtils {

    private static final String REPORT_CATEGORY = "met-horn-log";

    /**
     * A null array returns "", which is the same value returned when assembly fails, so callers
     * cannot tell the two cases apart.
     */
    public static String buildTotalJsonContent(Context context, JSONArray jsonArray, String appBusId, boolean isMerge) {
        if (jsonArray == null) {
            return "";
        }
        return innerBuildTotalJsonContent(context, jsonArray,appBusId,isMerge);
    }

    /**
     * The single object is wrapped in a one-element array, so "logs" is always an array whichever
     * overload is used.
     */
    public static String buildTotalJsonContent(Context context, JSONObject jsonObject, String appBusId, boolean isMerge) {
        if (jsonObject == null) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        return innerBuildTotalJsonContent(context, jsonArray,appBusId,isMerge);
    }

    private static String innerBuildTotalJsonContent(Context context, JSONArray jsonArray, String appBusId, boolean isMerge) {

        JSONObject totalJson = new JSONObject();
        // Any throwable here, including one from building env, makes the whole payload "" rather
        // than a partial report.
        try {
            totalJson.put("category", REPORT_CATEGORY);
            totalJson.put("env", buildEnvItem(context, appBusId,isMerge));
            totalJson.put("logs", jsonArray);

            return totalJson.toString();
        } catch (Throwable e) {
            if (InnerHorn.isDebug) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private static JSONObject buildEnvItem(Context context, String appBusId, boolean isMerge) {

        JSONObject env = new JSONObject();
        // All puts share one try block, so if one throws, the later fields are skipped but the
        // partly filled env is still returned.
        try {
            env.put("networkType", getNetWork(context));
            // When the config or its uuidService is missing, null is put, which in org.json
            // removes the key, so "uuid" is absent.
            env.put("uuid", InnerHorn.config == null || InnerHorn.config.uuidService() == null ? null : InnerHorn.config.uuidService().loadUUIDFromSelfCache(context));
            env.put("packageName", HornUtils.getPackageName(context));
            env.put("appVersion", HornUtils.getVersionName(context));
            env.put("sdkVersion", HornUtils.getSdkVersion());
            env.put("deviceType", Build.MODEL);
            env.put("processName", l.a(context));
            env.put("os", "android");
            env.put("foreground", HornMonitor.isActivityRunning);
            env.put("source", appBusId);
            env.put("isMerge", isMerge);
            // Derived by inverting the debug flag, so a debug build reports isProd false.
            env.put("isProd", !InnerHorn.isDebug);
        } catch (Throwable e) {
            if (InnerHorn.isDebug) {
                e.printStackTrace();
            }
        }
        return env;
    }

    public static JSONObject buildLogItem(Context context, HornCacheCenter hornCacheCenter, String name, String appBusId) {

        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("configName", name);
            jsonObject.put("configVersion",hornCacheCenter.obtainVersion(name));
            // The eTag field carries appBusId rather than a value from the cache.
            jsonObject.put("eTag",appBusId);
        } catch (Throwable e) {
            if (InnerHorn.isDebug) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Returns "" for a null object, a missing key or a value that cannot be read.
     */
    public static String getLogItemConfigName(JSONObject jsonObject){
        try {
            return jsonObject.getString("configName");
        }catch (Exception e){
            return "";
        }
    }



    // Maps the network type code to a label: -1 no network, 0 Wi-Fi, 2/3/4 mobile generations.
    public static String getNetWork(Context context) {
        int type = j.c(context);
        switch (type) {
            case -1:
                return "无网络";
            case 0:
                return "WIFI";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            // Codes other than the five listed, such as 1, fall through to "Unknown".
            default:
                return "Unknown";
        }
    }
}
