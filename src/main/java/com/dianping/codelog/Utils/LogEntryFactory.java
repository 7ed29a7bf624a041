package com.dianping.codelog.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one code log entry as JSON, with the fields that LogSender reads.
 */
public class LogEntryFactory {
    public static JSONObject create(String level, long time, String category, String log) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("level", level);
            entry.put("time", time);
            entry.put("category", category);
            entry.put("log", log);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry;
    }
}
