/*
 * Sets the page background from a six-digit hex color in the message data. A valid value is
 * prefixed with "#", converted by Color.parseColor and sent to one listener: the activity if it
 * implements OnWebviewChangedListener, otherwise the bridge's listener. Every path returns a
 * CommonResponse with status 0 and result status 10, and the message text tells success from an
 * invalid color.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;

import java.util.regex.Pattern;

/**
 * 设置背景颜色
 */
public class SetBackgroundColorCommand extends JsAbstractWebviewCodeCommand {

	public String PATTERN_COLOR = "^[0-9a-fA-F]{6}$";

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {

		CommonResponse response = new CommonResponse();

		BackgroundColor data = new Gson().fromJson(message.getData(), BackgroundColor.class);
		// For example, "ff0000" passes, while "#ff0000", "fff" or an alpha value such as
		// "80ff0000" fail the six-digit check and get the invalid message.
		if (data == null || TextUtils.isEmpty(data.color) || !isColorValid(data.color)) {
			response.message = "invalid color value.";
		} else {
			response.message = "success";
			// null when parsing failed; -1 is a valid color (white)
			Integer color = null;
			try {
				// The "#" is added here because validation rejects it in the input.
				color = Color.parseColor("#" + data.color);
			} catch (Exception e) {}

			JsBridge jsBridge = getJsBridge();
			// A parse failure leaves color null, and no listener is notified, though the message
			// still says success.
			if (color != null && jsBridge != null) {
	            Activity activity = jsBridge.getActivity();
	            // The activity takes precedence; the bridge's listener is used only when the
	            // activity is missing or does not implement the interface, so only one receiver is
	            // called.
	            if (activity != null && activity instanceof OnWebviewChangedListener) {
	                ((OnWebviewChangedListener) activity).onBackgroundColorChange(color);
	            } else {
	            	OnWebviewChangedListener webviewChangedListener = jsBridge.getWebviewChangedListener();
	            	if (webviewChangedListener != null) {
	            		webviewChangedListener.onBackgroundColorChange(color);
	            	}
	            }
			}
		}

		// Status 10 is set even for invalid colors, so the response handler still returns the
		// error message to JS.
		jsNativeCommandResult.setStatus(10);
        response.status = 0;
        return response;
    }

	/**
	 * Accepts exactly six hex digits in either case; empty text, a "#" prefix or any other length
	 * returns false.
	 */
	private final boolean isColorValid(String hex) {
		if (TextUtils.isEmpty(hex)) {
			return false;
		}
		Pattern pattern = Pattern.compile("^[0-9a-fA-F]{6}$");
		return pattern != null ? pattern.matcher(hex).matches() : false;
	}

	class BackgroundColor {
		public String color;

		public BackgroundColor() {}
	}
}
