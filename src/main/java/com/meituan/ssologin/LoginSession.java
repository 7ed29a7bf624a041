/*
 * Holds a renewing flag and a listener list in one shared instance. The nested LoginEnv only reads
 * the flag and is a different class from com.meituan.ssologin.LoginEnv.
 */
package com.meituan.ssologin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running renewal of the SSO login and who waits for it.
 */
public final class LoginSession {

    public static final LoginSession instance = new LoginSession();

    /**
     * Copy-on-write, so iterating it never throws ConcurrentModificationException.
     */
    private final List<StatusListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean renewing;

    private LoginSession() {
    }

    public List<StatusListener> getListeners() {
        return listeners;
    }

    public void clearListeners() {
        listeners.clear();
    }

    public boolean isRenewing() {
        return renewing;
    }

    public void setRenewing(Boolean renewing) {
        // Null counts as false, so the Boolean parameter cannot cause an unboxing error.
        this.renewing = Boolean.TRUE.equals(renewing);
    }

    /**
     * Whether the login pages run to renew a login rather than for a first one.
     */
    public static final class LoginEnv {

        private LoginEnv() {
        }

        public static boolean isRenewalMode() {
            return instance.isRenewing();
        }
    }
}
