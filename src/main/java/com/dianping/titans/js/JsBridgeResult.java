/*
 * Collects properties in a private JSONObject and hands out a copy parsed from its text, so
 * changes to a returned object never reach the result.
 */
package com.dianping.titans.js;

import com.dianping.titansmodel.JsonWritable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bridge answer built property by property.
 */
public class JsBridgeResult implements JsonWritable {
    private final JSONObject properties = new JSONObject();

    public void putProperty(String key, Object value) {
        try {
            // A null value removes the key, as org.json does.
            properties.put(key, value);
        } catch (JSONException e) {
            // Only a NaN or infinite number is refused; the property is left out.
        }
    }

    @Override
    public JSONObject writeToJSON() {
        try {
            return new JSONObject(properties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
