/*
 * Exposes the key-value indicators from MRNDashboard to JavaScript as a map of strings, resolved
 * through a promise. Both bridge methods call MRNDashboard.newInstance() and then
 * getKVIndicators(), walk the returned array, and key each entry by the first key its JSON object
 * yields. Entries that share a key are joined into one string with a separator line. The plain
 * method keeps only that key's value, while the WithParam method also appends the object's other
 * keys and values on following lines. Any exception rejects the promise.
 */
package com.meituan.android.mrn.debug.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.monitor.MRNDashboard;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MRNBundleInfoModule extends ReactContextBaseJavaModule {

    /**
     * Name JavaScript uses to reach this module; getName returns it.
     */
    public static final String MODULE_NAME = "MRNBundleInfoModule";

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    public MRNBundleInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getMoreBundleInfo(Promise promise) {
        try {
            // Called before the indicators are read; its return value is not used.
            MRNDashboard.newInstance();
            JSONArray kvIndicators = MRNDashboard.getKVIndicators();
            WritableMap writableMap = Arguments.createMap();
            for (int i = 0; i < kvIndicators.length(); i++) {
                JSONObject jsonObject = kvIndicators.getJSONObject(i);
                // Only the first key from keys() is read, so other keys in the object are ignored
                // here; an empty object makes next() throw, which rejects the promise.
                String key = jsonObject.keys().next();
                // Repeated keys accumulate rather than overwrite: entries {"a":1} and {"a":2}
                // yield "a" -> "1\n---\n2".
                if (writableMap.hasKey(key)) {
                    String oldValue = writableMap.getString(key);
                    writableMap.putString(key, oldValue + "\n---\n" + jsonObject.get(key).toString());
                } else {
                    writableMap.putString(key, jsonObject.get(key).toString());
                }
            }
            promise.resolve(writableMap);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getMoreBundleInfoWithParam(Promise promise) {
        try {
            MRNDashboard.newInstance();
            JSONArray kvIndicators = MRNDashboard.getKVIndicators();
            WritableMap writableMap = Arguments.createMap();
            for (int i = 0; i < kvIndicators.length(); i++) {
                StringBuilder stringBuilder = new StringBuilder();
                JSONObject jsonObject = kvIndicators.getJSONObject(i);
                Iterator<String> iterator = jsonObject.keys();
                // The first key names the indicator, and its value goes on the first line; e.g.
                // {"fps":60,"page":"home"} becomes "指标值: 60\npage: home" under key "fps".
                String key = iterator.next();
                stringBuilder.append("指标值: " + jsonObject.get(key));
                while (iterator.hasNext()) {
                    String paramKey = iterator.next();
                    stringBuilder.append("\n" + paramKey + ": " + jsonObject.get(paramKey));
                }
                // Duplicate indicator names are merged as in getMoreBundleInfo, but with a longer
                // dash separator between the multi-line blocks.
                if (writableMap.hasKey(key)) {
                    String oldValue = writableMap.getString(key);
                    writableMap.putString(key, oldValue + "\n-----------\n" + stringBuilder.toString());
                } else {
                    writableMap.putString(key, stringBuilder.toString());
                }
            }
            promise.resolve(writableMap);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

}
