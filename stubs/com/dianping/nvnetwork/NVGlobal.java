/*
 * Stand-in for the NV network SDK's global state: whether the SDK's long-link (Shark) layer has
 * been started. This stand-in has no such layer and nothing starts it, so callers take their
 * plain HTTP paths.
 */
package com.dianping.nvnetwork;

public final class NVGlobal {

    private NVGlobal() {
    }

    /** Whether the SDK's global layer has been started: never, in this stand-in. */
    public static boolean isInit() {
        return false;
    }

    /**
     * Tells the SDK whether the app is in the background (screens call it paused true, resumed
     * false); the SDK eases its long link then. With no long link here there is nothing to ease.
     */
    public static void setBackgroundMode(boolean background) {
    }
}
