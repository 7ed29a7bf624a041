/*
 * Shows a prompt for a command result and sends the user's choice back to the page. onHanderResult
 * reads the PromptMessage back from the result data and hands it to an OnPromptListener. It
 * prefers the current activity when that activity implements the interface, and otherwise uses the
 * bridge's listener. Each of the two click callbacks calls handleJsResponse, which replaces the
 * result data with a status-0 reply and sends it through the bridge.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class PromptResponseHandler extends JsAbstractResponseHandler {
    public PromptResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(final JsNativeCommandResult commandResult) {
        // A null result, or one with any status other than 10, is ignored and the page gets no
        // reply.
        if (commandResult != null && commandResult.getStatus() == 10) {
            final PromptMessage message = getDataInstance(commandResult.getData(), PromptMessage.class);
            Activity activity = jsBridge.getActivity();
            if (activity == null || !(activity instanceof OnPromptListener)) {
                // Activity本身不处理提示时，使用JsBridge上的监听器
                final OnPromptListener listener = jsBridge.getOnPromptListener();
                // With no listener on either the activity or the bridge, nothing is shown and no
                // reply is ever sent.
                if (listener != null) {
                    // The first click listener reports ret true and the second ret false, so the
                    // order in which the listener wires them to its buttons decides which button
                    // answers true.
                    listener.onPrompt(message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The text is read from the listener at click time, not when the
                            // prompt is shown.
                            handleJsResponse(true, listener.onGetPromptMessage(), commandResult);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleJsResponse(false, listener.onGetPromptMessage(), commandResult);
                        }
                    });
                }
                return;
            }
            final OnPromptListener listener = ((OnPromptListener) activity);
            listener.onPrompt(message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleJsResponse(true, listener.onGetPromptMessage(), commandResult);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleJsResponse(false, listener.onGetPromptMessage(), commandResult);
                }
            });
        }
    }

    private void handleJsResponse(boolean ret, String text, JsNativeCommandResult commandResult) {
        PromptResponse promptResponse = new PromptResponse();
        promptResponse.status = 0;
        promptResponse.message = "ok";
        ResponseData data = new ResponseData();
        data.ret = ret;
        data.text = text;
        promptResponse.data = data;
        // The command's data held the PromptMessage; overwriting it means the page receives only
        // the reply.
        commandResult.setData(promptResponse);
        jsBridge.jsResponseCallback(getDataString(commandResult));
    }

    class PromptResponse {
        public int status;
        public String message;
        public ResponseData data;
    }

    class ResponseData {
        public boolean ret;//点选结果
        public String text;//点选结果文案
    }
}
