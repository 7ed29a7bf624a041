/*
 * Forwards every non-null result to the page script through the bridge's response callback. It
 * does not check the status, so results with any status value reach the script.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class DelayCommandResponseHandler extends JsAbstractResponseHandler {
    public DelayCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        if (result == null) {
            return;
        }
        jsBridge.jsResponseCallback(getDataString(result));
    }
}
