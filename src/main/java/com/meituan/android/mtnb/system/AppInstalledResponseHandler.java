/*
 * Sends the install-check response to JavaScript as it is, serialized by getDataString. It does so
 * only for a non-null result with status 10, as set by AppInstalledCommand.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class AppInstalledResponseHandler extends JsAbstractResponseHandler {
    public AppInstalledResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        if (result != null && result.getStatus() == 10) {
            jsBridge.jsResponseCallback(JsAbstractResponseHandler.getDataString(result));
        }
    }
}
