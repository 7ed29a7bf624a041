/*
 * Runs the unsubscribe command. The inherited message data is parsed into subId and action and
 * passed to an OnUnsubscribeMessageListener, and the response reports status 0 "ok" or status 1
 * "failed". Only an Activity that implements the listener can make the call fail, since its
 * boolean return becomes the result. The bridge's listener is called with its return ignored.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnSubscribeMessageCommand extends JsAbstractWebviewCodeCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {

        if (PatchProxy.isSupport(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "b8c514ad27d73e4bb24d9978a48dbb0b", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "b8c514ad27d73e4bb24d9978a48dbb0b");
        }

        Gson gson = new Gson();
        UnSubscribeMessage command = gson.fromJson(message.getData(), UnSubscribeMessage.class);

        boolean result = false;
        Activity activity = getJsBridge().getActivity();
        // A null command skips the Activity even when it implements the listener, and falls to the
        // branch below.
        if (command != null && activity != null && activity instanceof OnUnsubscribeMessageListener) {
            result = ((OnUnsubscribeMessageListener) activity).onUnsubscribeMessage(command.subId, command.action);
        } else {
            // This branch reports success up front, so a null command, a missing listener or a
            // bridge listener returning false all still yield status 0 "ok".
            result = true;
            JsBridge bridge = getJsBridge();
            if (bridge != null) {
                OnUnsubscribeMessageListener listener = bridge.getUnSubscribeMessageListener();
                if (listener != null && command != null) {
                    listener.onUnsubscribeMessage(command.subId, command.action);
                }
            }
        }

        UnSubscribeMessageResponse response = new UnSubscribeMessageResponse();
        // For example, an Activity listener returning false gives status 1 and "failed".
        response.status = result ? 0 : 1;
        response.message = result ? "ok" : "failed";
        response.data = new Object();
        // Status 10 is set for both outcomes.
        jsNativeCommandResult.setStatus(10);

        return response;
    }

    private static final class UnSubscribeMessage {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String action;
        public String handlerId;
        public String subId;

        public UnSubscribeMessage() {
        }
    }

    private static final class UnSubscribeMessageResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String message;
        public Object data;
    }
}
