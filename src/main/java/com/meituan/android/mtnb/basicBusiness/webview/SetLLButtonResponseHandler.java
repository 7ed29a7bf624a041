/*
 * Forwards every command result to the page script through the bridge, whatever its status, using
 * the text that getDataString produces.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class SetLLButtonResponseHandler extends JsAbstractWebviewCodeResponseHandler {

    public SetLLButtonResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        jsBridge.jsResponseCallback(getDataString(result));

    }

}
