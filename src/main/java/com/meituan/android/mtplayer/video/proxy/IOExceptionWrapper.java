/*
 * Checked exception that pairs a message saying where the failure happened with the underlying
 * failure as its cause.
 */
package com.meituan.android.mtplayer.video.proxy;

/**
 * An I/O failure while answering the player's request, with where it happened.
 */
public class IOExceptionWrapper extends Exception {

    public IOExceptionWrapper(String message, Throwable cause) {
        super(message, cause);
    }
}
