/*
 * Holds the single active chat session for the UI and answers questions about it. setSession
 * replaces whatever was active with a new SessionKey that carries a freshly generated UUID string.
 * removeSession tears the state down only when it is given the same SessionId together with that
 * UUID, which getSessionKey exposes. The getters read currentSession and sessionConfig and fall
 * back to fixed defaults when either is null, so they can be called before any session is set.
 * Most methods first ask PatchProxy whether a redirect exists for them and, if so, return its
 * result instead of running their own body.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.util.LogUtil;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.ui.session.config.InputConfig;

import java.util.List;
import java.util.UUID;

public class SessionManager2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly when the class loads; getInstance always returns this object, but the public
     * constructor still lets callers build other instances.
     */
    private static SessionManager2 instance = new SessionManager2();

    private SessionConfig sessionConfig;
    private SessionKey currentSession;
    private List<Object> pendingItems;
    private boolean inputEnabled;
    /**
     * The default hint stays until setInputState replaces it; clearing or removing a session does
     * not restore it.
     */
    private String inputHint;

    public SessionManager2() {
        // If PatchProxy redirects the constructor, the field defaults below are never assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3a24d7483538ade58c73747a3a272af", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3a24d7483538ade58c73747a3a272af");
            return;
        }
        pendingItems = null;
        sessionConfig = null;
        inputEnabled = true;
        inputHint = "禁止输入";
    }

    public static SessionManager2 getInstance() {
        return instance;
    }

    /**
     * Replaces the active session: clearSession first drops pending items and re-enables input,
     * then a new key with a random UUID becomes current. sessionConfig is not touched here, so a
     * config held before this call is still read by the getters.
     */
    public void setSession(SessionId sessionId) {
        if (PatchProxy.isSupport(new Object[] {sessionId}, this, changeQuickRedirect, false, "b302290023022cf4d2633e6deaeff598", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {sessionId}, this, changeQuickRedirect, false, "b302290023022cf4d2633e6deaeff598");
            return;
        }
        clearSession();
        currentSession = new SessionKey(sessionId);

        SessionConfigManager.getInstance().unregisterHandlers(sessionId.getChannel());
        IMUIManager.getInstance().setSessionId(sessionId);

        // The logged text comes from SessionKey.toString, in the form Chat{mId='<uuid>',
        // mSessionId=<SessionId key>}.
        LogUtil.log("ChatCenter.setSessionInfo:" + currentSession.toString());
    }

    public SessionConfig getSessionConfig() {
        return sessionConfig;
    }

    public SessionConfig.SessionMode getSessionMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc33873f5d839df1ef3b60ef369d36e1", 6917529027641081856L)) {
            return (SessionConfig.SessionMode) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc33873f5d839df1ef3b60ef369d36e1");
        }
        // Falls back to SessionMode.DEFAULT whenever no config is held.
        return null == sessionConfig ? SessionConfig.SessionMode.DEFAULT : sessionConfig.getSessionMode();
    }

    public long getPeerId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d291045ac93ce46ea615e9e1ac08f8a5", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d291045ac93ce46ea615e9e1ac08f8a5");
        }
        // Returns 0 when no session is active; otherwise the value comes straight from the current
        // SessionId.
        return null == currentSession ? 0 : SessionKey.getSessionId(currentSession).getPeerId();
    }

    public long getChatId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12039f37e86819b7893e744808ec579b", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12039f37e86819b7893e744808ec579b");
        }
        return null == currentSession ? 0 : SessionKey.getSessionId(currentSession).getChatId();
    }

    public int getSessionType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed849a59db0189a07002cfa351fd9b3f", 6917529027641081856L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed849a59db0189a07002cfa351fd9b3f");
        }
        // With no active session the type is 1, which also makes isFinished return false.
        return null == currentSession ? 1 : SessionKey.getSessionId(currentSession).getSessionType();
    }

    public SessionId getSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b86f283df194a4f86ca71ca3594f0dad", 6917529027641081856L)) {
            return (SessionId) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b86f283df194a4f86ca71ca3594f0dad");
        }
        // When no session is active, a new empty SessionId is built on every call, so callers
        // never get null but also never get the same object twice.
        return null == currentSession ? new SessionId() : SessionKey.getSessionId(currentSession);
    }

    public boolean isFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "333d76b86ec7c099990f2d5e57bb50fe", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "333d76b86ec7c099990f2d5e57bb50fe");
        }
        // True only when the current type is 3; with no session, getSessionType returns 1, so the
        // result is false.
        return 3 == getSessionType();
    }

    public String getSessionKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42d87a3d83ef66d84155a08cb28aa34a", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42d87a3d83ef66d84155a08cb28aa34a");
        }
        // Returns the UUID string generated in setSession, or "xm" when no session is active; this
        // string is the tag removeSession needs in order to match the current session.
        return null == currentSession ? "xm" : SessionKey.getChatId(currentSession);
    }

    public long getTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c21533aafff7c872598f0e771f41b278", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c21533aafff7c872598f0e771f41b278");
        }
        // Both this and getInterval return 0 when no config is held.
        return null == sessionConfig ? 0 : sessionConfig.getTimeout();
    }

    public long getInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a2b1aa87dede3ec9e319a665781947c", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a2b1aa87dede3ec9e319a665781947c");
        }
        return null == sessionConfig ? 0 : sessionConfig.getInterval();
    }

    public InputConfig getInputConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a0bf617bcdb867424cd7bfe7e33dcd7", 6917529027641081856L)) {
            return (InputConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a0bf617bcdb867424cd7bfe7e33dcd7");
        }
        // InputConfig.DEFAULT is returned while no config exists.
        return null == sessionConfig ? InputConfig.DEFAULT : sessionConfig.getInputConfig();
    }

    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aef6537cc7ac8f2e0b6db00ac3d1a6c6", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aef6537cc7ac8f2e0b6db00ac3d1a6c6");
        }
        // Needs both a config and that config's own ready flag, so the result is false while none
        // is held.
        return null != sessionConfig && sessionConfig.isReady();
    }

    /**
     * Clears state only if a key rebuilt from sessionId and tag equals the current key; both the
     * tag against the stored UUID and the SessionId must match. For example, after setSession(id)
     * with getSessionKey() returning "abc", removeSession(id, "abc") clears everything, while
     * removeSession(id, "other") or a call with no active session changes nothing.
     */
    public void removeSession(SessionId sessionId, String tag) {
        if (PatchProxy.isSupport(new Object[] {sessionId, tag}, this, changeQuickRedirect, false, "921788c7fa000eaf2eae12a291e6c913", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {sessionId, tag}, this, changeQuickRedirect, false, "921788c7fa000eaf2eae12a291e6c913");
            return;
        }
        SessionKey sessionKey = new SessionKey(sessionId, tag);
        if (null != currentSession && sessionKey.equals(currentSession)) {
            if (null != sessionConfig) {
                // Unlike clearSession, this path also releases the config and drops it, so later
                // getters fall back to their defaults.
                sessionConfig.release();
                sessionConfig = null;
            }
            if (pendingItems != null) {
                pendingItems.clear();
                pendingItems = null;
            }
            currentSession = null;
            inputEnabled = true;
        }
    }

    /**
     * Resets pending items, the current key and the input flag, but leaves sessionConfig and
     * inputHint as they were.
     */
    private void clearSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb30d4b0087f58914ffe5692e59cc9d8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb30d4b0087f58914ffe5692e59cc9d8");
            return;
        }
        if (pendingItems != null) {
            pendingItems.clear();
            pendingItems = null;
        }
        currentSession = null;
        inputEnabled = true;
    }

    /**
     * Plain assignment with no PatchProxy check; a later setSession or a matching removeSession
     * sets inputEnabled back to true but keeps this hint.
     */
    public void setInputState(boolean inputEnabled, String inputHint) {
        this.inputEnabled = inputEnabled;
        this.inputHint = inputHint;
    }

    /**
     * Identity of one session, made of a chatId string and a SessionId, with equals and hashCode
     * built from both. The one-argument constructor generates a random UUID as chatId, so two keys
     * made by setSession for the same SessionId never compare equal. The two-argument form takes
     * the tag as given, so removeSession can rebuild a matching key.
     */
    private class SessionKey {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String chatId;
        private SessionId sessionId;

        public SessionKey(SessionId id) {
            // The enclosing SessionManager2 instance is passed as the first PatchProxy argument,
            // ahead of the constructor parameter.
            if (PatchProxy.isSupport(new Object[] {SessionManager2.this, id}, this, changeQuickRedirect, false, "31881929a6298fc57005e34b092e51ed", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[] {SessionManager2.this, id}, this, changeQuickRedirect, false, "31881929a6298fc57005e34b092e51ed");
                return;
            }
            this.chatId = UUID.randomUUID().toString();
            // A null id is replaced with an empty SessionId, so sessionId is never null after
            // construction and toString can call getKey on it.
            this.sessionId = id == null ? new SessionId() : id;
        }

        public SessionKey(SessionId id, String tag) {
            if (PatchProxy.isSupport(new Object[] {SessionManager2.this, id, tag}, this, changeQuickRedirect, false, "3239f8e706d33e33993afd265d1a2843", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[] {SessionManager2.this, id, tag}, this, changeQuickRedirect, false, "3239f8e706d33e33993afd265d1a2843");
                return;
            }
            // The tag is stored as chatId unchanged and may be null; equals treats two null
            // chatIds as equal.
            this.chatId = tag;
            this.sessionId = id == null ? new SessionId() : id;
        }

        public static SessionId getSessionId(SessionKey key) {
            return key.sessionId;
        }

        public static String getChatId(SessionKey key) {
            return key.chatId;
        }

        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[] {o}, this, changeQuickRedirect, false, "9ee2f49fd4d329d6e794401f79342330", 6917529027641081856L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[] {o}, this, changeQuickRedirect, false, "9ee2f49fd4d329d6e794401f79342330");
            }

            if (this == o) return true;
            // The getClass check means only another SessionKey can match; after that, chatId and
            // sessionId must both be equal, with null on both sides counting as equal.
            if (o == null || getClass() != o.getClass()) return false;

            SessionKey that = (SessionKey)o;
            if (chatId != null ? !chatId.equals(that.chatId) : that.chatId != null)
                return false;
            return sessionId != null ? sessionId.equals(that.sessionId) : that.sessionId == null;

        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b29b87f97f479c8fedcb02a6226be0a", 6917529027641081856L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b29b87f97f479c8fedcb02a6226be0a");
            }

            // Combines the same two fields that equals compares, using the usual multiplier of 31,
            // so equal keys share a hash; a null field contributes 0.
            int result = chatId != null ? chatId.hashCode() : 0;
            result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16770cc6247adac5089f448c37e7697e", 6917529027641081856L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16770cc6247adac5089f448c37e7697e");
            }

            // Produces text such as Chat{mId='<chatId>', mSessionId=<key>}, where the key comes
            // from SessionId.getKey.
            return "Chat{" +
                    "mId='" + chatId + '\'' +
                    ", mSessionId=" + sessionId.getKey() +
                    '}';
        }
    }
}
