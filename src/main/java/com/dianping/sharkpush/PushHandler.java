/*
 * Holds only the Callback interface that subscriptions receive pushes through: raw bytes on
 * success, and a status code with text on error.
 */
package com.dianping.sharkpush;

/**
 * Handles the pushes of one registered command.
 */
public class PushHandler {

    /**
     * Gets each payload pushed under the command, or the error that ended the subscription.
     */
    public interface Callback {
        void onReceive(String cmd, byte[] msg);

        void onError(String cmd, int statusCode, String errMsg);
    }
}
