/*
 * Forwards a navigation bar command's result string to the JS side through the bridge, but only
 * for a non-null result with status 10. Any other result gets no callback.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.annotation.TargetApi;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class NavigationBarResponseHandler extends JsAbstractResponseHandler {

    public NavigationBarResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @TargetApi(11)
    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        if (result != null && result.getStatus() == 10) {
            jsBridge.jsResponseCallback(getDataString(result));
        }
    }
}
