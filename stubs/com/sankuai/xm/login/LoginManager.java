package com.sankuai.xm.login;

/**
 * Stand-in for the IM engine's account session (uid, app id, passport, device change), which the
 * first commit lacks. No IM server is reached in this build, so no account is ever logged in: the
 * uid is 0, there is no passport or app token, and no device change is reported. The app id is the one that
 * the SDK's init handed to the login core (LoginManager2.login).
 */
public class LoginManager {

    /** The link's session: the device it was opened from. */
    public static class Session {
        private final String deviceId;

        Session(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    private static final LoginManager INSTANCE = new LoginManager();

    private final Session session = new Session(null);

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public long getUid() {
        return 0L;
    }

    public short getAppId() {
        return LoginManager2.getInstance().getAppId();
    }

    public String getAppToken() {
        return null;
    }

    public boolean isDeviceChanged() {
        return false;
    }

    public Session getSession() {
        return session;
    }
}
