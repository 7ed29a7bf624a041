package com.sankuai.xm.login;

import android.content.Context;

import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.login.manager.LoginListener;
import com.sankuai.xm.network.setting.EnvType;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the IM SDK's long-link login core, which the first commit lacks. No IM server is
 * reached: it keeps the app's foreground state (0 foreground, 1 background) that the link would
 * use for its heartbeat, and a reconnect request is only logged.
 */
public class LoginManager2 {

    private static final LoginManager2 INSTANCE = new LoginManager2();

    private volatile int state;
    private volatile short appId;
    private volatile EnvType env;
    private final Set<LoginListener> listeners = new CopyOnWriteArraySet<>();

    public static LoginManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the app id and server environment that the link would log in with, and starts watching
     * the app's foreground state; no server is reached, so the login never completes.
     */
    public void login(Context context, short appId, EnvType env, long timeout) {
        this.appId = appId;
        this.env = env;
        // From login on, the app's foreground and background switches come back through notifyState.
        AppForegroundMonitor.setMonitoring(context == null ? null : context.getApplicationContext(), true);
        Logger2.info("LoginManager2::login appId " + appId + " env " + env + ", no IM server in this build");
    }

    /** Keeps a listener for the link's login events; none come, since no server is reached. */
    public void addLoginListener(LoginListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public short getAppId() {
        return appId;
    }

    public EnvType getEnv() {
        return env;
    }

    public void notifyState(int state) {
        this.state = state;
        Logger2.info("LoginManager2::notifyState " + state);
    }

    public void reconnect() {
        Logger2.info("LoginManager2::reconnect, no IM server in this build, state " + state);
    }
}
