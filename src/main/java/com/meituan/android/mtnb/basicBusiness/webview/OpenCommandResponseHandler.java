/*
 * Opens a new page by passing OpenData's url and animation to the view listener's onOpen. It acts
 * only on status 10, which OpenCommand sets after a successful parse. Unparsable data or a missing
 * listener ends the call without action.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsViewListener;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class OpenCommandResponseHandler extends JsAbstractResponseHandler {

    public OpenCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        // Status 11 results from OpenCommand carry a message string rather than OpenData, so they
        // are skipped before parsing.
        if (result.getStatus() != 10) {
            return;
        }
        OpenCommand.OpenData dataInstance = getDataInstance(result.getData(), OpenCommand.OpenData.class);
        if (dataInstance == null) {
            return;
        }
        JsViewListener jsViewListener = jsBridge.getJsViewListener();
        if (jsViewListener == null){
            return;
        }
        jsViewListener.onOpen(dataInstance.getUrl(), dataInstance.getAnimation());
    }
}
