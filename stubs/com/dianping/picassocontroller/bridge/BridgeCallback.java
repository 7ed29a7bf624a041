/*
 * Stand-in for the Picasso controller's bridge callback: one for each script call of a bridge
 * method. It hands the module's answers (success, error, or a message while the call goes on) to
 * the receiver that made the call, the script engine in the app, which this build does not hold.
 */
package com.dianping.picassocontroller.bridge;

public class BridgeCallback {
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String MESSAGE = "message";

    /** Gets a call's answers. */
    public interface Receiver {
        void onResult(String status, Object data);
    }

    private final Receiver receiver;

    public BridgeCallback(Receiver receiver) {
        this.receiver = receiver;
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
