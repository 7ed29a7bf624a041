/*
 * Sends a contacts command result to the page unconditionally: the result data is turned into a
 * string by getDataString and passed to the bridge's response callback, with no status check.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class GetContactsResponseHandler extends JsAbstractResponseHandler {
    public GetContactsResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult jsNativeCommandResult) {
        jsBridge.jsResponseCallback(getDataString(jsNativeCommandResult));
    }
}
