/*
 * Builds one metric at a time: tags are appended by chaining, then sendKV turns the key, value and
 * tags into a JSON object. That object goes into a bounded list shared by all instances and is
 * logged. All instances write the same list under the class lock, and getKVIndicators hands out
 * copies of it.
 */
package com.meituan.android.mrn.monitor;

import com.facebook.common.logging.FLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One MRN metric: tags, then a value sent under an indicator name. The latest sent indicators are
 * kept, each as a JSON object whose first key is the indicator and whose other keys are its tags,
 * for the debug panel to read.
 */
public class MRNDashboard {
    private static final String TAG = "MRNDashboard";
    /**
     * Once 200 indicators are kept, each new one drops the oldest, so the list never grows past
     * 200.
     */
    private static final int MAX_KEPT = 200;
    /**
     * Static and shared by every instance; every read and write holds the MRNDashboard.class lock.
     */
    private static final JSONArray sKVIndicators = new JSONArray();

    /**
     * Insertion order is kept, so tags enter the JSON in the order they were appended. Appending
     * an existing key replaces its value but keeps its place.
     */
    private final Map<String, String> mTags = new LinkedHashMap<>();

    public static MRNDashboard newInstance() {
        return new MRNDashboard();
    }

    public MRNDashboard appendTag(String key, String value) {
        mTags.put(key, value);
        return this;
    }

    public MRNDashboard appendTags(Map<String, String> tags) {
        if (tags != null) {
            mTags.putAll(tags);
        }
        return this;
    }

    public void sendKV(String key, float value) {
        JSONObject indicator = new JSONObject();
        try {
            // JSONObject takes the float as a double and throws for NaN or infinite values. In
            // that case the catch logs the error and nothing is kept or logged as sent.
            indicator.put(key, value);
            for (Map.Entry<String, String> tag : mTags.entrySet()) {
                // A tag with the same key as the indicator is skipped, so it cannot overwrite the
                // sent value.
                if (!key.equals(tag.getKey())) {
                    indicator.put(tag.getKey(), tag.getValue());
                }
            }
        } catch (JSONException e) {
            FLog.e(TAG, "sendKV " + key, e);
            return;
        }
        synchronized (MRNDashboard.class) {
            // Example: with 200 kept, sending one more removes index 0 and appends, leaving 200
            // with the newest last.
            if (sKVIndicators.length() >= MAX_KEPT) {
                sKVIndicators.remove(0);
            }
            sKVIndicators.put(indicator);
        }
        FLog.i(TAG, indicator.toString());
    }

    /**
     * A copy of the latest indicators sent, oldest first.
     */
    public static JSONArray getKVIndicators() {
        synchronized (MRNDashboard.class) {
            try {
                // Copied through its text form, so a caller changing the result cannot change the
                // kept list.
                return new JSONArray(sKVIndicators.toString());
            } catch (JSONException e) {
                return new JSONArray();
            }
        }
    }
}
