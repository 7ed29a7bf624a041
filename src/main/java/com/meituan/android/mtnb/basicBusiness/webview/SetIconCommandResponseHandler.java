/*
 * Delivers a parsed icon list to whatever displays it. Results whose status is not 10, or whose
 * data cannot be turned back into an IconList, are ignored. The hosting activity gets the list
 * first if it implements SetIconListener, and the bridge's icon listener gets it next. Only when
 * neither exists is each item converted into an IconResponseData with a ready-made script response
 * and handed to the bridge's view listener, if one is set.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.IconResponseData;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

import java.util.ArrayList;
import java.util.List;

public class SetIconCommandResponseHandler extends JsAbstractResponseHandler {

    public SetIconCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        if (result.getStatus() != 10) {
            return;
        }
        SetIconCommand.IconList iconList = getDataInstance(result.getData(), SetIconCommand.IconList.class);
        if (iconList == null) {
            return;
        }

        if (jsBridge.getActivity() instanceof SetIconCommand.SetIconListener) {
            ((SetIconCommand.SetIconListener)jsBridge.getActivity()).onSetIcon(iconList);
        } else if (jsBridge.getIconListener() != null) {
            jsBridge.getIconListener().onSetIcon(iconList);
        } else {
            // Each entry pairs the item's text with a serialized result carrying the item's
            // handlerId and the data "click <text>" (text Share gives "click Share") for the view
            // listener to use as that item's script response.
            List<IconResponseData> iconResponseDatas = new ArrayList<IconResponseData>();
            for (int i = 0, size = iconList.getData().size(); i < size; i++) {
                SetIconCommand.IconItem item = iconList.getData().get(i);
                IconResponseData iconResponse = new IconResponseData();
                JsNativeCommandResult callbackResult = new JsNativeCommandResult();
                callbackResult.setHandlerId(item.getHandlerId());
                callbackResult.setData("click " + item.getText());
                iconResponse.setJsResponse(getDataString(callbackResult));
                iconResponse.setText(item.getText());
                iconResponseDatas.add(iconResponse);
            }
            if (this.jsBridge.getJsViewListener() != null) {
                this.jsBridge.getJsViewListener().onSetIcon(iconResponseDatas);
            }
        }

    }

}
