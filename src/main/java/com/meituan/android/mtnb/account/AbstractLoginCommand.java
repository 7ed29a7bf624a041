/*
 * Parses a login request from the page, passes it to a subclass's doLogin together with the
 * current activity, and reports the outcome later through a Listener callback. onExecute returns
 * at once with a short status string. The real answer is built in the callback and sent through
 * toNotify as a second JsNativeCommandResult that carries the request's handlerId, url, token and
 * webViewCode. The parsed request lives in the loginData field, which the callback reads. If a new
 * execute runs before the callback fires, it replaces the data that callback will use.
 */
package com.meituan.android.mtnb.account;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

public abstract class AbstractLoginCommand extends JsAbstractWebviewCodeCommand {
    public abstract void doLogin(Listener listener, Activity activity);

    /**
     * Shared by onExecute and the listener. It is reset to null at the start of each execute, so a
     * failed parse never leaves the previous request in place.
     */
    public LoginData loginData;

    @Override
    public Object onExecute(final JsNativeCommandResult result) {

        final JsNativeBridge jsBridge = getJsBridge();

        loginData = null;
        // Status 11 stays on the result for every early return below. Only a login that was
        // actually started moves it to 12, which the response handlers skip as still in progress.
        result.setStatus(11);

        if (jsBridge == null) {
            return "onExecute jsBridge null";
        }

        try {
            // Any parse exception is swallowed. Malformed or missing data ends in the null check
            // below, which puts the raw data into the returned string.
            loginData = new Gson().fromJson(message.getData(), LoginData.class);
        } catch (Exception e) {
            // ignore
        }
        if (loginData == null) {
            return "loginData null " + message.getData();
        }

        if (jsBridge.getActivity() == null) {
            return "activity null";
        }

        Listener listener = new Listener() {
            @Override
            public void onLoginResult(boolean loginOk, UserInfoResponse userInfo) {

                LoginResult innerData = new LoginResult();
                LoginResponse data = new LoginResponse();
                JsNativeCommandResult jsResult = new JsNativeCommandResult();
                // The handlerId from the original request links this later result back to the
                // page's pending call.
                jsResult.setHandlerId(loginData.getHandlerId());
                jsResult.setStatus(10);
                innerData.setOk(loginOk);
                innerData.setUrl(loginData.getUrl());
                // A missing userInfo yields the token "-1" instead of null. LoginResponseHandler
                // stores any non-empty token as the "token" cookie.
                innerData.setToken(userInfo != null ? userInfo.getToken() : "-1");
                innerData.setWebViewCode(webViewCode);
                jsResult.setInnerData(innerData);

                // The page-facing response uses status 0 for success and 1 for failure. userInfo
                // is attached in both cases and may be null.
                if (loginOk) {
                    data.setStatus(0);
                    data.setMessage("login ok");
                    data.setData(userInfo);
                } else {
                    data.setStatus(1);
                    data.setMessage("login failed.");
                    data.setData(userInfo);
                }
                toNotify(jsResult, data);
            }
        };
        // Status 12 is set only after doLogin returns. A doLogin that calls the listener
        // synchronously therefore notifies before this result is marked pending.
        doLogin(listener, jsBridge.getActivity());
        result.setStatus(12);
        return "login...";
    }

    /**
     * A doLogin implementation calls this once login finishes. loginOk picks the response status
     * and message, and userInfo supplies the token and user data.
     */
    public interface Listener {
        public void onLoginResult(boolean loginOk, UserInfoResponse userInfo);
    }

    /**
     * Gson target for the request JSON; only url and handlerId are read.
     */
    public static class LoginData {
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
     * Inner data that LoginResponseHandler inspects: the token goes to the cookie, and isOk and
     * url decide whether another webview reloads.
     */
    public static class LoginResult extends InnerData {
        public boolean isOk;
        public String url;
        public String token;

        public boolean isOk() {
            return isOk;
        }

        public void setOk(boolean ok) {
            isOk = ok;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class LoginResponse {
        public int status;
        public String message;
        public UserInfoResponse data;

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

        public UserInfoResponse getData() {
            return data;
        }

        public void setData(UserInfoResponse data) {
            this.data = data;
        }
    }

    /**
     * User data passed to the page inside LoginResponse, and the source of the login token.
     */
    public static class UserInfoResponse {
        public long id;
        public String name;
        public String token;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
