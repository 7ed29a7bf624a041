/*
 * Message type handed to MessageListener.onMessages; it adds a route key, a timestamp and a raw
 * byte body to the inherited topic and message id.
 */
package com.dianping.sdk.pike.message;

public class Envelope extends BaseMessage2 {
    private String routeKey;
    private long timestamp;

    private byte[] body;

    public void setRouteKey(String routeKey) {
        this.routeKey = routeKey;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
