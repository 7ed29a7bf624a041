/*
 * Keeps a single app-wide performer in a static field. volatile makes a performer set on one
 * thread visible to handlers that read it on another, and a later set replaces the earlier one.
 */
package com.dianping.titans.js;

import com.dianping.titansadapter.AbstractJSBPerformer;

/**
 * Holds the app's performer, which answers the bridge methods that the container leaves to the
 * app (login, user info, bind, pay, share, ...).
 */
public class BridgeManager {
    private static volatile AbstractJSBPerformer jsbPerformer;

    /** The app hands its performer over at start. */
    public static void setJSBPerformer(AbstractJSBPerformer performer) {
        jsbPerformer = performer;
    }

    /** Null until the app has handed its performer over. */
    public static AbstractJSBPerformer getJSBPerformer() {
        return jsbPerformer;
    }
}
