/*
 * Sends the scroll command's response to the page script through the bridge when the result exists
 * and has status 10, which SetScrollEnableCommand sets on every call.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class SetScrollEnableResponseHandler extends JsAbstractResponseHandler {

    public SetScrollEnableResponseHandler(JsBridge jsBridge) {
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
