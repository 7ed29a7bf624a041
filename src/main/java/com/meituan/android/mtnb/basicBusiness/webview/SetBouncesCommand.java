/*
 * Sets whether the page bounces by passing the int "enable" value to one listener: the activity if
 * it implements OnWebviewChangedListener, otherwise the bridge's listener. Data that parses to
 * null yields "failed". The result status is always 10 and the response status 0.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;

/**
 * 设置页面回弹效果
 */
public class SetBouncesCommand extends JsAbstractWebviewCodeCommand {

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {
		CommonResponse response = new CommonResponse();

		// Gson yields null for empty data, which leads to the "failed" branch.
		Bounces data = new Gson().fromJson(message.getData(), Bounces.class);
		if (data != null) {
			response.message = "success";
			JsBridge jsBridge = getJsBridge();
			if (jsBridge != null) {
	            Activity activity = jsBridge.getActivity();
	            if (activity != null && activity instanceof OnWebviewChangedListener) {
	                ((OnWebviewChangedListener) activity).onBouncesEnableChanged(data.enable);
	            } else {
	            	OnWebviewChangedListener webviewChangedListener = jsBridge.getWebviewChangedListener();
	            	if (webviewChangedListener != null) {
	            		webviewChangedListener.onBouncesEnableChanged(data.enable);
	            	}
	            }
			}
		} else {
			response.message = "failed";
		}

		jsNativeCommandResult.setStatus(10);
        response.status = 0;
        return response;
    }

	class Bounces {
		/**
		 * The value is passed on as-is without range checks. It is 0 when the JSON omits "enable".
		 */
		public int enable;

		public Bounces() {}
	}
}
