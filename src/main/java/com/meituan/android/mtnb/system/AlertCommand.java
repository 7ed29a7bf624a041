/*
 * Parses the alert parameters sent from JavaScript into an AlertMessage and marks the result with
 * status 10, which AlertResponseHandler requires before it shows a dialog.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

public class AlertCommand extends JsAbstractWebviewCodeCommand {
    /**
     * 解析js传入的弹窗参数，由AlertResponseHandler弹出对话框
     */
    @Override
    public Object onExecute(JsNativeCommandResult result) {
        AlertMessage message = new Gson().fromJson(this.message.getData(), AlertMessage.class);
        result.setStatus(10);
        return message;
    }
}
