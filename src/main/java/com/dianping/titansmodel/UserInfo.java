/*
 * Extends the base result fields with token, unionId and userId in the same JSON object.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user as the page sees it: id, token and the device's union id.
 */
public class UserInfo extends BaseResult {
    public String token;
    public String unionId;
    public String userId;

    @Override
    public void writeToJSON(JSONObject data) {
        // Base fields are written first, so the user fields sit beside status and errorCode in one
        // object.
        super.writeToJSON(data);
        try {
            data.put("token", token);
            data.put("unionId", unionId);
            data.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
