package com.dianping.bridge.callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JS bridge results into Picasso bridge calls. onResult forwards results whose status means
 * success or failure, or whose "result" is "next", through bridge.success after removing their
 * "result" key. onError sends {"errMsg": error} through bridge.error. When bridge is null, nothing
 * is sent.
 */
public class PicassoCallback implements BridgeCallback {

    public com.dianping.picassocontroller.bridge.BridgeCallback bridge;

    public PicassoCallback(com.dianping.picassocontroller.bridge.BridgeCallback bridge) {
        this.bridge = bridge;
    }
    @Override
    public void onResult(JSONObject result, String message) {
        if (bridge != null) {
            try {
                // getString also gives text for numbers, so a status of 1 matches "1". Example:
                // {"status":"1","result":"x","a":2} reaches bridge as {"status":"1","a":2}.
                if (result.has("status") && ("success".equals(result.getString("status")) || "1".equals(result.getString("status")))) {
                    if (result.has("result")) {
                        result.remove("result");
                    }
                    bridge.success(result);
                } else if (result.has("status") && ("fail".equals(result.get("status")) || "0".equals(result.getString("status")))) {
                    if (result.has("result")) {
                        result.remove("result");
                    }
                    bridge.success(result);
                } else if (result.has("result") && "next".equals(result.getString("result"))) {
                    result.remove("result");
                    bridge.success(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error) {
        try {
            JSONObject result = new JSONObject();
            result.put("errMsg", error);
            if (bridge != null) {
                bridge.error(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
