/*
 * Shows a two-button confirm dialog from the bridge arguments and reports the user's choice to the
 * page as {"ret": true} or {"ret": false}. An inactive host gets an error callback and no dialog.
 */
package com.meituan.tripBiz.library.hybrid.plugin;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.tripBiz.library.widget.dialog.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmJsHandler extends BaseJsHandler  {
    @Override
    public void exec() {
        // Checked before any dialog work, so a detached host never builds a dialog and the page
        // gets code -1 with "internal error" instead.
        if (!jsHost().isActivated()) {
            jsCallbackError(-1, "internal error");
            return;
        }
        String message = jsBean().argsJson.optString("message");
        String title = jsBean().argsJson.optString("title");
        // Missing keys yield empty strings from optString, which select the default labels below.
        String okButton = jsBean().argsJson.optString("okButton");
        String cancelButton = jsBean().argsJson.optString("cancelButton");
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(jsHost().getContext());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The OK button defaults to "确定" and the cancel button to "取消" when their arguments are
        // empty.
        builder.setTitle(message)
                .setPositiveButton(TextUtils.isEmpty(okButton) ? "确定" : okButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The key is a non-null literal and the value a boolean, so put does
                            // not fail here; the catch only satisfies the checked exception.
                            jsonObject.put("ret", true);
                        } catch (JSONException ignored) {
                        }
                        jsCallback(jsonObject);
                    }
                })
                .setNegativeButton(TextUtils.isEmpty(cancelButton) ? "取消" : cancelButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("ret", false);
                        } catch (JSONException ignored) {
                        }
                        // The cancel path sends the same shape as OK, with ret set to false, so
                        // the page tells the two apart by that value alone.
                        jsCallback(jsonObject);
                    }
                });
        // A failing show() is swallowed without logging, and the page then gets no callback.
        try {
            builder.show();
        } catch (Exception e) {
        }
    }
}
