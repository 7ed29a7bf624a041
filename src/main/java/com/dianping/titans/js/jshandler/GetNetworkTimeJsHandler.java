/*
 * Replies with the current time in milliseconds from SntpClock under "timestamp"; if the put
 * fails, the callback still sends an empty object.
 */
package com.dianping.titans.js.jshandler;

import com.meituan.android.time.SntpClock;

import org.json.JSONObject;

public class GetNetworkTimeJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        JSONObject result = new JSONObject();
        try {
            result.put("timestamp", SntpClock.currentTimeMillis());
        } catch (Exception e) {
        }
        jsCallback(result);
    }
}
