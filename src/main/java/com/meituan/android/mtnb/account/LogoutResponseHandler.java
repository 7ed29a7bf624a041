/*
 * Handles logout results: it ignores pending ones, overwrites the "token" cookie with an empty
 * value on success, and then either answers the page in the same webview or reloads the requested
 * url elsewhere.
 */
package com.meituan.android.mtnb.account;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.util.CookieUtils;

import java.net.HttpCookie;

public class LogoutResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public LogoutResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {

        if (result.getStatus() == 12) {
            // logout still in progress, wait for the final result
            return;
        }

        AbstractLogoutCommand.LogoutResult innerData = null;
        if (result.getInnerData() instanceof AbstractLogoutCommand.LogoutResult) {
            innerData = (AbstractLogoutCommand.LogoutResult) result.getInnerData();
            if (innerData.isLogoutOk()) {
                // A failed logout leaves the cookie untouched. The clearing happens even when
                // jsBridge is null below.
                CookieUtils.setCookie(new HttpCookie("token", ""));
            }
        }

        if (jsBridge == null) {
            return;
        }

        if (isSameWebview(result)) {
            jsBridge.jsResponseCallback(getDataString(result));
        } else {
            if (innerData != null) {
                // Unlike login, an empty url also blocks the reload, so a successful logout
                // without a url changes nothing in the other webview.
                if (innerData.isLogoutOk()
                        && !TextUtils.isEmpty(innerData.getUrl())) {
                    jsBridge.loadUrl(innerData.getUrl());
                }
            }
        }
    }
}
