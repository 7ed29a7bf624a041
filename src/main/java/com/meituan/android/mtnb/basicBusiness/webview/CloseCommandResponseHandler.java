/*
 * Passes the animation from a close result to the view listener's onClose. It does not check the
 * status, because CloseCommand always sets 10 and returns CloseData. Unparsable data or a missing
 * listener ends the call silently.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsViewListener;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class CloseCommandResponseHandler extends JsAbstractResponseHandler {


    public CloseCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        
        CloseCommand.CloseData dataInstance = getDataInstance(result.getData(),
                CloseCommand.CloseData.class);
        if (dataInstance == null){
            return;
        }
        JsViewListener jsViewListener = jsBridge.getJsViewListener();
        if (jsViewListener == null){
            return;
        }
        jsViewListener.onClose(dataInstance.getAnimation());

    }
}
