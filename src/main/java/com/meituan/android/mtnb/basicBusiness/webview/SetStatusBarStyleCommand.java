/*
 * Reads an integer style from the message's JSON data and passes it to onStatusBarStyleChanged on
 * the hosting activity or, failing that, on the bridge's listener. It then returns a
 * CommonResponse whose message tells whether the data parsed.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetStatusBarStyleCommand extends JsAbstractWebviewCodeCommand {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public Object onExecute(JsNativeCommandResult result) {
		Object[] args = new Object[]{result};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "770fedb4dff85ced410f5ac3cf16d2ca", 4611686018427387904L)) {
			return PatchProxy.accessDispatch(args, this, redirect, false, "770fedb4dff85ced410f5ac3cf16d2ca");
		}
		// Unlike the other commands here, fromJson is not wrapped in a try, so malformed JSON
		// throws out of onExecute. Null data gives a null style and the failed message.
		StatusBarStyle style = new Gson().fromJson(message.getData(), StatusBarStyle.class);
		CommonResponse response = new CommonResponse();
		if (style != null) {
			JsBridge jsBridge = getJsBridge();
			if (jsBridge != null) {
				Activity activity = jsBridge.getActivity();
				// The hosting activity takes precedence over a listener registered on the bridge
				if (activity instanceof OnWebviewChangedListener) {
					((OnWebviewChangedListener) activity).onStatusBarStyleChanged(style.style);
				} else {
					OnWebviewChangedListener webviewChangedListener = jsBridge.getWebviewChangedListener();
					if (webviewChangedListener != null) {
						webviewChangedListener.onStatusBarStyleChanged(style.style);
					}
				}
			}
			// A success message means only that the data parsed. It is reported even when there is
			// no bridge or no listener to receive the style.
			response.message = "success";
		} else {
			response.message = "failed";
		}
		// Status 10 and response status 0 are set on both branches, so a failed parse still
		// reaches the response handler carrying its failed message.
		result.setStatus(10);
		response.status = 0;
		return response;
	}

	class StatusBarStyle {
		public static ChangeQuickRedirect changeQuickRedirect;
		public int style;

		public StatusBarStyle() {
		}
	}
}
