/*
 * Shows a one-button dialog built from the "message" and "button" arguments that the JS bridge
 * passes in. It answers the page through jsCallback only when the user presses the button.
 */
package com.meituan.tripBiz.library.hybrid.plugin;

import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.tripBiz.library.widget.dialog.CustomDialog;

/**
 * js alert弹出框
 *
 */
@Keep
public class AlertHandler extends BaseJsHandler {
    @Override
    public void exec() {
        final String message = jsBean().argsJson.optString("message");
        String title = jsBean().argsJson.optString("title");
        String button = jsBean().argsJson.optString("button");
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(jsHost().getContext());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // optString returns an empty string for a missing key, so an absent or empty "button"
        // argument falls back to the label "确定".
        builder.setTitle(message)
                .setPositiveButton(TextUtils.isEmpty(button) ? "确定" : button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The page gets its empty callback only at this point, after the user taps
                        // the button.
                        jsCallback();
                    }
                });
        // An exception from show() is printed and swallowed, so the page then never receives a
        // callback.
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
