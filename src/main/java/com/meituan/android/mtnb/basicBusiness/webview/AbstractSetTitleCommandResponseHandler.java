/*
 * Handles a title command's result by parsing its data into SetTitleData and passing the title to
 * the bridge's view listener. It stops quietly on status 11, unparsable data or a missing
 * listener. The isHtmlText flag picks onSetHtmlTitle or onSetTitle.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsViewListener;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public abstract class AbstractSetTitleCommandResponseHandler extends JsAbstractResponseHandler {
     /**
      * Defaults to false, so the plain onSetTitle path is taken unless something sets this flag
      * before a result arrives.
      */
     protected boolean isHtmlText ;

    public AbstractSetTitleCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        // OpenCommand uses status 11 for a message whose data could not be parsed, so such results
        // are dropped before any parsing.
        if (result.getStatus() == 11){
            return;
        }
        SetTitleCommand.SetTitleData dataInstance = getDataInstance(result.getData(),
                SetTitleCommand.SetTitleData.class);
        if (dataInstance == null){
            return;
        }
        JsViewListener jsViewListener = jsBridge.getJsViewListener();
        if (jsViewListener == null){
            return;
        }
        // The title was already read into dataInstance, so replacing the result data here only
        // changes what getDataString reads, not the title.
        result.setData("setTitle ok isHtmlText " + isHtmlText);
        if(isHtmlText){
            jsViewListener.onSetHtmlTitle(dataInstance.getTitle() ,getDataString(result));
        }else {
            jsViewListener.onSetTitle(dataInstance.getTitle() ,getDataString(result));
        }
    }
}
