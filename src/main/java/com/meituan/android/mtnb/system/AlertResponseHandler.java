/*
 * Shows the alert that AlertCommand prepared, then answers JavaScript once the user clicks. Only
 * results with status 10 are handled. The dialog goes to the activity if it implements
 * OnAlertListener, otherwise to the bridge's alert listener. The click callback writes an "ok"
 * response back through the bridge.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class AlertResponseHandler extends JsAbstractResponseHandler {


    public AlertResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {

        if (result == null){
            return;
        }
        int status = result.getStatus();
        // 10 is the status AlertCommand sets; any other status gets no dialog and no JavaScript
        // reply.
        if (status != 10){
            return;
        }
        AlertMessage alertMessage = getDataInstance(result.getData(), AlertMessage.class);
        Activity activity = jsBridge.getActivity();
        // The activity path needs a parsed message; a null message falls through to the bridge
        // listener, which then receives null.
        if (alertMessage != null && activity != null && activity instanceof OnAlertListener) {
            ((OnAlertListener)(activity)).onAlert(alertMessage, new DialogInterfaceImpl(result));
        } else {
            // With neither listener available, nothing is shown and JavaScript never gets a reply.
            OnAlertListener alertListener = jsBridge.getAlertListener();
            if (alertListener != null) {
                alertListener.onAlert(alertMessage, new DialogInterfaceImpl(result));
            }
        }

    }
    /**
     * Holds the original command result so the reply is sent on it; the reply is status 0 and "ok"
     * whichever button `which` reports.
     */
    class DialogInterfaceImpl implements DialogInterface.OnClickListener{
        public JsNativeCommandResult result;
        public DialogInterfaceImpl(JsNativeCommandResult result) {
            this.result = result;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            CommonResponse commonResponse = new CommonResponse();
            commonResponse.status = 0;
            commonResponse.message = "ok";
            // Replaces the AlertMessage stored as data with the response before it is serialized
            // for the callback.
            result.setData(commonResponse);
            jsBridge.jsResponseCallback(JsAbstractResponseHandler.getDataString(result));
        }
    }
}
