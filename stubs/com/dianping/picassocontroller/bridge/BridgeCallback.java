/*
 * Stand-in for the Picasso controller's bridge callback: one for each script call of a bridge
 * method. It hands the module's answers (success, error, or a message while the call goes on) to
 * the receiver that made the call, the script engine in the app, which this build does not hold.
 */
package com.dianping.picassocontroller.bridge;

import java.util.concurrent.atomic.AtomicInteger;

public class BridgeCallback {
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String MESSAGE = "message";

    /** Gets a call's answers. */
    public interface Receiver {
        void onResult(String status, Object data);
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Receiver receiver;
    private final String callbackId = "picasso_" + NEXT_ID.incrementAndGet();

    public BridgeCallback(Receiver receiver) {
        this.receiver = receiver;
    }

    /** This call's own id, under which its answers are routed back. */
    public String getCallbackId() {
        return callbackId;
    }

    public void success(Object data) {
        receiver.onResult(SUCCESS, data);
    }

    public void error(Object data) {
        receiver.onResult(ERROR, data);
    }

    public void sendMessage(Object data) {
        receiver.onResult(MESSAGE, data);
    }
}
