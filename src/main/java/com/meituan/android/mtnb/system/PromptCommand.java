/*
 * Parses the page's prompt request from the message JSON into a PromptMessage and returns it with
 * status 10, leaving display and the reply to PromptResponseHandler.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

public class PromptCommand extends JsAbstractWebviewCodeCommand {

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {
        Gson gson = new Gson();
        PromptMessage message = gson.fromJson(this.message.getData(), PromptMessage.class);
        jsNativeCommandResult.setStatus(10);
        return message;
    }
}
