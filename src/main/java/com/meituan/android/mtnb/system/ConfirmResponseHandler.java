/*
 * Shows the confirm dialog prepared by ConfirmCommand and reports the user's choice to JavaScript.
 * For a result with status 10 it passes the ConfirmMessage to the activity if that implements
 * OnConfirmListener, otherwise to the bridge's confirm listener. It supplies one click listener
 * for confirm and one for cancel. Each builds a ConfirmResponse and sends it through the bridge.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class ConfirmResponseHandler extends JsAbstractResponseHandler {
    public ConfirmResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(final JsNativeCommandResult commandResult) {
        if (commandResult == null){
            return;
        }
        int status = commandResult.getStatus();
        if (status != 10){
            return;
        }
        ConfirmMessage alertMessage = getDataInstance(commandResult.getData(), ConfirmMessage.class);
        Activity activity = jsBridge.getActivity();
        // Unlike the alert handler, a null message does not bar the activity path; the listener
        // receives whatever was parsed, null included.
        if (activity != null && activity instanceof OnConfirmListener) {
            ((OnConfirmListener)(activity)).onConfirm(alertMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The first listener is the confirm button and reports true.
                    handleJsCallback(true, commandResult);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The second listener is the cancel button and reports false.
                    handleJsCallback(false, commandResult);
                }
            });
        } else{
            // With neither listener present no dialog appears and JavaScript gets no answer.
            OnConfirmListener confirmListener = jsBridge.getConfirmListener();

            if (confirmListener != null) {
                confirmListener.onConfirm(alertMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleJsCallback(true, commandResult);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleJsCallback(false, commandResult);
                    }
                });
            }
        }

    }

    /**
     * status is always 0, and the choice is carried in message and data.ret; cancel, for example,
     * gives message "cancel" and ret false. The command result is reused, with its data replaced,
     * and then serialized for the callback.
     */
    private void handleJsCallback(boolean ret, JsNativeCommandResult result) {
        ConfirmResponse commonResponse = new ConfirmResponse();
        commonResponse.status = 0;
        commonResponse.message = ret ? "ok":"cancel";

        Confirm confirm = new Confirm();
        confirm.ret = ret;
        commonResponse.data = confirm;
        result.setData(commonResponse);
        jsBridge.jsResponseCallback(JsAbstractResponseHandler.getDataString(result));
    }

    /**
     * Shape of the reply sent to JavaScript: status, message, and a Confirm holding the user's
     * choice.
     */
    class ConfirmResponse{
        public int status;
        public String message;
        public Confirm data;

        public ConfirmResponse() {}
    }
    class Confirm{
        public boolean ret;

        public Confirm() {}
    }
}
