/*
 * Writes the four shared result fields into a JSONObject; the no-argument form makes a fresh
 * object and fills it through the one-argument form, so subclass overrides of that form are
 * included.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields every performer's answer carries: status, error code and message, and a result text.
 */
public class BaseResult implements JsonWritable {
    public String status;
    public int errorCode;
    public String errorMsg;
    public String result;

    /** Null fields are left out. */
    public void writeToJSON(JSONObject data) {
        try {
            data.put("status", status);
            // errorCode is an int, so it is always written, as 0 when unset.
            data.put("errorCode", errorCode);
            data.put("errorMsg", errorMsg);
            data.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }
}
