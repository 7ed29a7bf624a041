/*
 * Parses a logout request from the page, calls a subclass's doLogout with the current activity,
 * and reports the outcome through a Listener callback. onExecute returns a status string
 * immediately. The callback builds a second JsNativeCommandResult with the request's handlerId and
 * url and sends it through toNotify, where LogoutResponseHandler can clear the token cookie. The
 * parsed request is kept in the logoutData field, which the callback reads when it fires.
 */
package com.meituan.android.mtnb.account;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

public abstract class AbstractLogoutCommand extends JsAbstractWebviewCodeCommand {
    public abstract void doLogout(Listener listener, Activity activity);

    /**
     * Read by the listener, so a later execute that overwrites it changes what an earlier pending
     * callback reports.
     */
    public LogoutData logoutData;

    @Override
    public Object onExecute(final JsNativeCommandResult result) {

        final JsNativeBridge jsBridge = getJsBridge();
        // Status 11 stays on the result for every early return. When the bridge is null,
        // logoutData is not reset and keeps the previous request.
        result.setStatus(11);
        if (jsBridge == null) {
            return "jsBridge null";
        }

        logoutData = null;
        try {
            // Parse failures are swallowed and surface as the null check below.
            logoutData = new Gson().fromJson(message.getData(), LogoutData.class);
        } catch (Exception e) {
            // ignore
        }
        if (logoutData == null) {
            return "logoutData null";
        }

        if (jsBridge.getActivity() == null) {
            return "activity null";
        }

        Listener listener = new Listener() {
            @Override
            public void onLogoutResult(boolean logoutOk) {

                LogoutResult innerData = new LogoutResult();
                JsNativeCommandResult jsResult = new JsNativeCommandResult();
                LogoutResponse data = new LogoutResponse();

                jsResult.setHandlerId(logoutData.getHandlerId());
                jsResult.setStatus(10);
                innerData.setLogoutOk(logoutOk);
                innerData.setUrl(logoutData.getUrl());
                // On success the text "logout ok" goes into data and message stays null. On
                // failure only message is set, so data stays null.
                if (logoutOk) {
                    data.setStatus(0);
                    data.setData("logout ok");
                } else {
                    data.setStatus(1);
                    data.setMessage("logout fail");
                }
                jsResult.setInnerData(innerData);

                toNotify(jsResult, data);
            }
        };
        // Marked 12 after doLogout returns; the response handler ignores results with that status.
        doLogout(listener, jsBridge.getActivity());
        result.setStatus(12);
        return "logout...";
    }

    /**
     * doLogout implementations call this once with the outcome.
     */
    public interface Listener {
        public void onLogoutResult(boolean logoutOk);
    }

    /**
     * Gson target for the request JSON with url and handlerId.
     */
    public static class LogoutData {
        public String url;
        public String handlerId;

        public String getUrl() {
            return url;
        }

        public String getHandlerId() {
            return handlerId;
        }
    }

    /**
     * LogoutResponseHandler reads logoutOk to clear the cookie and url to reload another webview.
     */
    public static class LogoutResult extends InnerData {
        public boolean logoutOk;
        public String url;

        public boolean isLogoutOk() {
            return logoutOk;
        }

        public void setLogoutOk(boolean logoutOk) {
            this.logoutOk = logoutOk;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class LogoutResponse {
        public int status;
        public String message;
        public String data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
