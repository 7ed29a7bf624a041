package com.dianping.sharkpush;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subscriptions to Shark push commands: each subscription gets the payloads pushed under its
 * command (through PushRegistry) until it is unsubscribed by its id.
 */
public class SharkPushManager {

    private static final Map<Integer, AtomicBoolean> ACTIVE = new ConcurrentHashMap<>();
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
    public static int subscribe(String cmd, boolean needAck, boolean keepAlive, final PushHandler.Callback listener) {
        final AtomicBoolean active = new AtomicBoolean(true);
        int id = PushRegistry.register(cmd, new PushHandler.Callback() {
            @Override
            public void onReceive(String command, byte[] msg) {
                if (active.get()) {
                    listener.onReceive(command, msg);
                }
            }

            @Override
            public void onError(String command, int statusCode, String errMsg) {
                if (active.get()) {
                    listener.onError(command, statusCode, errMsg);
                }
            }
        });
        ACTIVE.put(id, active);
        return id;
    }

    /** Ends the subscription: its listener gets nothing more. */
    public static void unsubscribe(int id) {
        AtomicBoolean active = ACTIVE.remove(id);
        if (active != null) {
            active.set(false);
        }
    }
}
