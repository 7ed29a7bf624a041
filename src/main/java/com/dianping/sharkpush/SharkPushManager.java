/*
 * A thin front over PushRegistry: subscribe registers the listener and returns the registry's id,
 * which is what unsubscribe takes. ready is only a flag, set by init and read by isReady, and
 * subscribe does not check it.
 */
package com.dianping.sharkpush;

/**
 * Subscriptions to Shark push commands: each subscription gets the payloads pushed under its
 * command (through PushRegistry) until it is unsubscribed by its id.
 */
public class SharkPushManager {

    /**
     * volatile, so a call to init on one thread is seen by isReady on other threads.
     */
    private static volatile boolean ready;

    private SharkPushManager() {
    }

    /** Starts the push channel; subscriptions can be made before it is ready. */
    public static void init() {
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Subscribes the listener to cmd and returns the subscription's id. The two flags are the
     * subscription's options for the push server (which this build does not reach).
     */
    public static int subscribe(String cmd, boolean needAck, boolean keepAlive, PushHandler.Callback listener) {
        return PushRegistry.register(cmd, listener);
    }

    /** Ends the subscription: its listener gets nothing more. */
    public static void unsubscribe(int id) {
        PushRegistry.unregister(id);
    }
}
