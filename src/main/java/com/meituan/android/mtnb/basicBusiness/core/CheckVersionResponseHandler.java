/*
 * Forwards a command result's data, serialized by the inherited getDataString, to the page script
 * through the bridge's response callback.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class CheckVersionResponseHandler extends JsAbstractResponseHandler {
    public CheckVersionResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        // Null results and any status other than 10 are dropped silently, so the script gets no
        // callback for them.
        if(result ==null || result.getStatus() != 10) {
            return;
        }
        jsBridge.jsResponseCallback(getDataString(result));
    }
}
