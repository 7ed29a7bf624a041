/*
 * Response handler that passes a command result back to the page script through the bridge. It
 * does so only when the result is non-null and carries status 10, and drops anything else
 * silently.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class SetBouncesResponseHandler extends JsAbstractResponseHandler {

    public SetBouncesResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        if (result == null) {
            return;
        }

        if (result.getStatus() == 10) {
            jsBridge.jsResponseCallback(getDataString(result));
        }

    }

}
