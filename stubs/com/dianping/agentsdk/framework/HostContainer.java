/*
 * Stand-in for the Shield agent SDK's host container: the page that holds a Shield module, with the
 * page's login state and whiteboard. The Shield page is not in the tree; only the members that the
 * built files call are here, and no class of the build implements it.
 */
package com.dianping.agentsdk.framework;

/** The page that holds Shield modules. */
public interface HostContainer {
    boolean isLogin();

    /** Starts the page's login; the result arrives on the whiteboard under "qm_login". */
    void login();

    WhiteBoard getWhiteBoard();

    /** The device fingerprint that the page's requests carry (read off the main thread). */
    String getFingerprint();
}
