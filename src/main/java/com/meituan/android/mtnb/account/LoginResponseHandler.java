/*
 * Handles login results on the native side. It skips pending ones, stores a non-empty token as the
 * "token" cookie, and then either answers the page in the same webview or reloads the requested
 * url elsewhere.
 */
package com.meituan.android.mtnb.account;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.util.CookieUtils;

import java.net.HttpCookie;

public class LoginResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public LoginResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {

        if (result.getStatus() == 12) {
            // login still in progress, wait for the final result
            return;
        }

        AbstractLoginCommand.LoginResult innerData = null;
        // The cookie is written before the bridge null check, so it is set even when no page can
        // be answered.
        if (result.getInnerData() instanceof AbstractLoginCommand.LoginResult) {
            innerData = (AbstractLoginCommand.LoginResult) result.getInnerData();
            if (!TextUtils.isEmpty(innerData.getToken())) {
                CookieUtils.setCookie(new HttpCookie("token", innerData.getToken()));
            }
        }

        if (jsBridge == null) {
            return;
        }

        // Same webview: pass the response to its JavaScript callback. Other webview: load the
        // request's url, but only when login succeeded.
        if (isSameWebview(result)) {
            jsBridge.jsResponseCallback(getDataString(result));
        } else {
            if (innerData != null) {
                if (innerData.isOk()) {
                    jsBridge.loadUrl(innerData.getUrl());
                }
            }
        }
    }
}
