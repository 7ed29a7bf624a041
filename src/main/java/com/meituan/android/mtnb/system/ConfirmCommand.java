/*
 * Parses the confirm-dialog parameters from JavaScript into a ConfirmMessage and marks the result
 * with status 10, which ConfirmResponseHandler requires before it shows the dialog.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

public class ConfirmCommand extends JsAbstractWebviewCodeCommand {
    /**
     * 解析js传入的确认框参数，由ConfirmResponseHandler弹出对话框
     */
    @Override
    public Object onExecute(JsNativeCommandResult result) {
        ConfirmMessage message = new Gson().fromJson(this.message.getData(), ConfirmMessage.class);
        result.setStatus(10);

        return message;
    }

}
