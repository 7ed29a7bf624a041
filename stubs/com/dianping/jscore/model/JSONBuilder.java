/*
 * Stand-in for the Picasso JS core's JSON builder: puts members into a JSONObject in a chain.
 */
package com.dianping.jscore.model;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONBuilder {
    private final JSONObject json = new JSONObject();

    /** Puts the member (a null value removes it) and returns this builder. */
    public JSONBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject toJSONObject() {
        return json;
    }
}
