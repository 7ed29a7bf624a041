/*
 * Hands out one lazily built shared factory whose createAction turns a URL into a fresh
 * HttpNetworkAction that has not been opened yet. Headers must be added to that action before its
 * open() call, because open() is where they are copied onto the connection.
 */
package com.dianping.starman.network;

import com.dianping.starman.action.ActionExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HttpActionFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile HttpActionFactory instance = null;

    public static HttpActionFactory getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8d6c64b56dca3e7ff4b8600d060eef07", 4611686018427387904L)) {
            return (HttpActionFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8d6c64b56dca3e7ff4b8600d060eef07");
        }
        // Double-checked locking: the outer test skips the lock once the factory exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (HttpActionFactory.class) {
                if (instance == null) {
                    instance = new HttpActionFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new action and nothing is cached per URL, so two calls with the same URL
     * give two independent connections.
     */
    public ActionExecutor createAction(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "edb09d4c0199bad700aa82995fb26276", 4611686018427387904L)) {
            return (ActionExecutor) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "edb09d4c0199bad700aa82995fb26276");
        }
        return new HttpNetworkAction(url);
    }
}
