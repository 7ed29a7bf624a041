/*
 * Keeps the string key/value settings for one Horn key, parsed from a JSON object, cached in
 * shared preferences and refreshed when Horn reports a change. load fills the map once from the
 * preference stored under "horn_" plus the key, and register hooks a ConfigChangeListener so each
 * changed payload is parsed, persisted and announced. The map, lastConfig and the listener list
 * are guarded by the instance lock, while listener callbacks run outside it on a snapshot.
 */
package com.sankuai.xm.hornconfig;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.xm.base.PreferenceHelper;
import com.sankuai.xm.extend.Callback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HornConfig {

    private String hornKey;
    private HashMap<String, String> configMap;
    private List<Callback2> listeners;
    private volatile boolean initialized;
    /**
     * Raw JSON text that was last parsed successfully, or "" when nothing is loaded; handleConfig
     * compares against it to skip repeated payloads.
     */
    private String lastConfig;
    private HornCallback hornCallback;

    public HornConfig(String key) {
        hornKey = key;
        configMap = new HashMap<>();
        listeners = new ArrayList<>();
        initialized = false;
        lastConfig = "";
        hornCallback = null;
    }

    public void addListener(Callback2 callback) {
        synchronized (this) {
            // Duplicates are found by equals, so each callback fires once per notification.
            if (listeners.contains(callback)) {
                return;
            }
            listeners.add(callback);
        }
    }

    private void notifyListeners() {
        List<Callback2> callbacks;
        synchronized (this) {
            // The copy lets callbacks run without holding the lock and lets them add listeners
            // without disturbing this loop.
            callbacks = new ArrayList<>();
            callbacks.addAll(listeners);
        }
        for (Callback2 callback : callbacks) {
            callback.execute();
        }
    }

    public void load() {
        if (initialized) {
            return;
        }
        // A missing preference reads as "", which matches the initial lastConfig, so updateCache
        // returns and the map stays empty.
        updateCache(PreferenceHelper.getPreferences().getString(getPrefsKey(), ""));
        initialized = true;
        // Listeners are notified even when nothing was stored.
        notifyListeners();
    }

    public String getValue(String key) {
        synchronized (this) {
            String value = configMap.get(key);
            // Callers cannot tell an absent key from one whose value is empty.
            if (value == null) {
                value = "";
            }
            return value;
        }
    }

    public void register(Map<String, Object> params) {
        // Only the first call registers; params passed to later calls are ignored.
        if (hornCallback != null) {
            return;
        }
        hornCallback = new ConfigChangeListener();
        Horn.register(hornKey, hornCallback, params);
    }

    private class ConfigChangeListener implements HornCallback {

        @Override
        public void onChanged(boolean succeeded, String config) {
            // A failed fetch is handled as an empty configuration
            handleConfig(succeeded ? config : "");
        }
    }

    private void handleConfig(String config) {
        // For example, a failed fetch arrives as "", which differs from a loaded lastConfig, so
        // the map is cleared, "" is stored and listeners are notified.
        if (config == null || !isChanged(config)) {
            return;
        }
        updateCache(config);
        // A malformed payload also counts as changed, so it overwrites the stored config with "".
        persist();
        notifyListeners();
    }

    private boolean isChanged(String config) {
        synchronized (this) {
            return !TextUtils.equals(config, lastConfig);
        }
    }

    private void persist() {
        String value;
        synchronized (this) {
            value = TextUtils.isEmpty(lastConfig) ? "" : lastConfig;
        }
        PreferenceHelper.getPreferences().edit().putString(getPrefsKey(), value).apply();
    }

    private String getPrefsKey() {
        return "horn_" + hornKey;
    }

    /**
     * Clears the map and lastConfig before parsing, so empty or unparseable input leaves both
     * empty. Only a parsed, non-empty config becomes lastConfig.
     */
    private void updateCache(String config) {
        synchronized (this) {
            if (TextUtils.equals(config, lastConfig)) {
                return;
            }
            try {
                configMap.clear();
                lastConfig = "";
                if (TextUtils.isEmpty(config)) {
                    return;
                }
                JSONObject json = new JSONObject(config);
                Iterator iter = json.keys();
                String key;
                String value;
                while (iter.hasNext()) {
                    key = (String) iter.next();
                    // optString stores numbers, booleans and nested objects as their string form.
                    value = json.optString(key);
                    configMap.put(key, value);
                }
                lastConfig = config;
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }
}
