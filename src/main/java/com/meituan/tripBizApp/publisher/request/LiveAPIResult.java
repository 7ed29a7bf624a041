/*
 * Wraps one server reply as a status code, a message and an untyped JsonElement payload. The
 * payload is left unparsed, so each caller converts data into the model it expects.
 */
package com.meituan.tripBizApp.publisher.request;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;

@Keep
public class LiveAPIResult {
    private int status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public JsonElement getData() {
        return data;
    }

    private String message;

    /**
     * Kept as a JsonElement so one wrapper fits every endpoint whatever the payload's shape.
     */
    private JsonElement data;

    /**
     * Prefixes the default Object text (class name and hash) to the field values, which helps tell
     * instances apart in logs.
     */
    @Override
    public String toString() {
        return super.toString() + "{" +
                "status=" + status +
                ", message=" + message +
                ", data=" + data +
                '}';
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

}
