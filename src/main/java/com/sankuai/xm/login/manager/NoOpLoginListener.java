/*
 * Implements every LoginEventListener callback, onForceLogout included, with an empty body. It can
 * be registered wherever a listener is needed and ignores each event it receives.
 */
package com.sankuai.xm.login.manager;

import com.sankuai.xm.login.beans.SessionInfo;

public class NoOpLoginListener implements LoginEventListener {
    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onDataReceived(int type, byte[] data) {

    }

    @Override
    public void onTimeout(long taskId, int what) {

    }

    @Override
    public void onLoginInfo(SessionInfo sessionInfo) {

    }

    @Override
    public void onOnlineChanged(boolean online) {

    }

    @Override
    public void onForceLogout(int status) {

    }
}
