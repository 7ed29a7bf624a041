/*
 * Receives JSON message data; messageType returns the type name this listener is for.
 */
package com.sankuai.meituan.android.knb.listener;

import org.json.JSONObject;

public interface OnMessageReceiveListener {


    public void onMessageReceive(JSONObject data);

    public String messageType();
}
