/*
 * Null guard that returns its argument, so a check can sit inline inside an assignment.
 */
package com.meituan.android.mtplayer.video.proxy;

/**
 * Argument checks of the proxy cache.
 */
final class Preconditions {

    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
