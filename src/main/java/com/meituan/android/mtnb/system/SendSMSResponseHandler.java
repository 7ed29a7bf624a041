/*
 * Sends a send-SMS command result to the page only when its status is 10, which SendSMSCommand
 * always sets; a null result or one with another status gets no reply.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class SendSMSResponseHandler extends JsAbstractResponseHandler {
    public SendSMSResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult jsNativeCommandResult) {
        if (jsNativeCommandResult == null || jsNativeCommandResult.getStatus() != 10) {
            return;
        }
        jsBridge.jsResponseCallback(getDataString(jsNativeCommandResult));
    }
}
