/*
 * Persists failed uploads as a JSON array under "logs" in the private "networklog_cache"
 * preferences. init must run first; before it, save does nothing and loading returns an empty
 * list. Saving appends to the stored array, and loading returns every entry and removes the key,
 * so each stored entry is handed out by one load.
 */
package com.dianping.networklog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps uploads that failed, in shared preferences, until they are sent again. Loading hands them
 * out and forgets them; a send that fails again puts its upload back.
 */
public class LogCache {
    private static final LogCache instance = new LogCache();
    private SharedPreferences preferences;

    public static LogCache getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        preferences = context.getSharedPreferences("networklog_cache", Context.MODE_PRIVATE);
    }

    public synchronized void save(CachedLog log) {
        if (preferences == null) {
            return;
        }
        try {
            // Read-modify-write of the whole array, done under the instance lock so concurrent
            // saves don't drop each other's entries.
            JSONArray logs = new JSONArray(preferences.getString("logs", "[]"));
            JSONObject json = new JSONObject();
            json.put("filePath", log.filePath);
            json.put("userId", log.userId);
            json.put("tag", log.tag);
            json.put("appVersion", log.appVersion);
            json.put("type", log.type);
            json.put("realtime", log.realtime);
            json.put("priority", log.priority);
            logs.put(json);
            preferences.edit().putString("logs", logs.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized List<CachedLog> loadCachedLogs() {
        List<CachedLog> result = new ArrayList<>();
        if (preferences == null) {
            return result;
        }
        try {
            JSONArray logs = new JSONArray(preferences.getString("logs", "[]"));
            for (int i = 0; i < logs.length(); i++) {
                JSONObject json = logs.getJSONObject(i);
                CachedLog log = new CachedLog();
                // Missing strings come back as null; a missing type or priority is 0 and a missing
                // realtime is false.
                log.filePath = json.optString("filePath", null);
                log.userId = json.optString("userId", null);
                log.tag = json.optString("tag", null);
                log.appVersion = json.optString("appVersion", null);
                log.type = json.optInt("type");
                log.realtime = json.optBoolean("realtime");
                log.priority = json.optInt("priority");
                result.add(log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing finished; entries read before an error are still returned,
        // and the rest are dropped with the key.
        preferences.edit().remove("logs").apply();
        return result;
    }
}
