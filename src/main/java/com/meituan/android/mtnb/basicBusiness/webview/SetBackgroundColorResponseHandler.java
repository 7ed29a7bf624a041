/*
 * Sends a background-color command's response string back to JS through the bridge. It ignores
 * null results and any status other than 10.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class SetBackgroundColorResponseHandler extends JsAbstractResponseHandler {

    public SetBackgroundColorResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        if (result == null || result.getStatus() != 10) {
            return;
        }

        jsBridge.jsResponseCallback(getDataString(result));
    }
}
