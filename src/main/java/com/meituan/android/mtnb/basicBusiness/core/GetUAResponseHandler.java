/*
 * Forwards the result's data string to the page script through the bridge with no null or status
 * check, so a null result goes straight to getDataString.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class GetUAResponseHandler extends JsAbstractResponseHandler {
    public GetUAResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        jsBridge.jsResponseCallback(getDataString(result));
    }
}
