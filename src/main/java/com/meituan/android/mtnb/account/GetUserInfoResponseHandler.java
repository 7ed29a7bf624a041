/*
 * Forwards every getUserInfo result straight to the page's JavaScript callback as the serialized
 * data string, with no status check.
 */
package com.meituan.android.mtnb.account;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class GetUserInfoResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public GetUserInfoResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        jsBridge.jsResponseCallback(getDataString(result));
    }
}
