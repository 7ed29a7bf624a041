/*
 * Checked exception for the proxy layer, built either from a message alone or from a message with
 * a wrapped cause.
 */
package com.meituan.android.mtplayer.video.proxy;

/**
 * A failure of the proxy cache or of the source it reads.
 */
public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
