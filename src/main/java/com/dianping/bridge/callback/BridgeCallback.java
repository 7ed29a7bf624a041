/*
 * Result and error channel for bridged JS handler calls.
 */
package com.dianping.bridge.callback;

import org.json.JSONObject;

public interface BridgeCallback {

    public void onResult(JSONObject result, final String message) ;

    public void onError(String error);
}
