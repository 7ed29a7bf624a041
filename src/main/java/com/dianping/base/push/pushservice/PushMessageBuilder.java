/*
 * Turns a result code and a message's extras into one JSON string. All three public methods lead
 * to the same private build and differ only in whether a uri is added.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.dianping.base.push.pushservice.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the statistics record of a push message: what became of it (101 handled, 102 duplicate,
 * 103 expired, 100 unreadable, 201 clicked), when, on which device, and the message's ids.
 */
public class PushMessageBuilder {

    private PushMessageBuilder() {
    }

    public static String buildStatisticsLog(Context context, int result, JSONObject extras) {
        return build(context, result, extras, null);
    }

    public static String buildStatistics(Context context, int type, JSONObject details) {
        return build(context, type, details, null);
    }

    public static String buildStatisticsWithUri(Context context, int type, JSONObject details, String uri) {
        return build(context, type, details, uri);
    }

    /**
     * E.g. result 101 with extras {"pushmsgid":"x"} gives
     * {"result":101,"time":…,"package":…,"deviceid":…,"extras":{"pushmsgid":"x"}}. deviceid is
     * left out before PushClient.init, and uri is added only when one is given.
     */
    private static String build(Context context, int result, JSONObject extras, String uri) {
        JSONObject log = new JSONObject();
        try {
            log.put("result", result);
            log.put("time", PushUtil.getServerTime(context));
            log.put("package", context.getPackageName());
            PushConfig config = PushClient.config;
            if (config != null) {
                log.put("deviceid", config.b());
            }
            log.put("extras", extras == null ? new JSONObject() : extras);
            if (uri != null) {
                log.put("uri", uri);
            }
        } catch (JSONException e) {
            // A failing put is only logged; the fields added before it stay, and the partial
            // record is still returned.
            PushLogger.logError("PushMessageBuilder", e.toString());
        }
        return log.toString();
    }
}
