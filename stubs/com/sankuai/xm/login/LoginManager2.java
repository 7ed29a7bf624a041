package com.sankuai.xm.login;

import com.sankuai.xm.log.Logger2;

/**
 * Stand-in for the IM SDK's long-link login core, which the first commit lacks. No IM server is
 * reached: it keeps the app's foreground state (0 foreground, 1 background) that the link would
 * use for its heartbeat, and a reconnect request is only logged.
 */
public class LoginManager2 {

    private static final LoginManager2 INSTANCE = new LoginManager2();

    private volatile int state;

    public static LoginManager2 getInstance() {
        return INSTANCE;
    }

    public void notifyState(int state) {
        this.state = state;
        Logger2.info("LoginManager2::notifyState " + state);
    }

    public void reconnect() {
        Logger2.info("LoginManager2::reconnect, no IM server in this build, state " + state);
    }
}
