/*
 * Holds one shared list of AuthCallback waiting for an authorization, plus a logged-in flag.
 * Callers add to, read and clear the list directly.
 */
package com.meituan.ssologin;

import com.meituan.ssologin.callback.AuthCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callbacks that wait for the running authorization.
 */
public final class AuthManager {

    public static final AuthManager instance = new AuthManager();

    /**
     * Copy-on-write, so callers can iterate the list from getCallbacks while another thread adds
     * to it.
     */
    private final List<AuthCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile boolean loggedIn;

    private AuthManager() {
    }

    public void addCallback(AuthCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public List<AuthCallback> getCallbacks() {
        return callbacks;
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
