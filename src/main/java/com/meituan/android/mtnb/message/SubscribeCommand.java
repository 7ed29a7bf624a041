/*
 * Runs the subscribe command. The inherited message data is parsed into an action and a handlerId,
 * and the subscription is passed to an OnSubscribeMessageListener: the Activity first, else the
 * bridge's listener. A response carrying the handlerId back as subId is returned. Calling the
 * listener and reporting success are decided separately, by action and by handlerId respectively.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubscribeCommand extends JsAbstractWebviewCodeCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {

        if (PatchProxy.isSupport(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "246a64133842eaef81b852687670a005", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "246a64133842eaef81b852687670a005");
        }

        Gson gson = new Gson();
        Subscribe subscribe = gson.fromJson(message.getData(), Subscribe.class);

        // Only a non-empty action reaches a listener; handlerId may still be null or empty here.
        if (subscribe != null && !TextUtils.isEmpty(subscribe.action)) {
            Activity activity = getJsBridge().getActivity();
            if (activity != null && activity instanceof OnSubscribeMessageListener) {
                ((OnSubscribeMessageListener) activity).onSubscribeMessage(subscribe.action, subscribe.handlerId);
            } else {
                JsBridge bridge = getJsBridge();
                if (bridge != null) {
                    OnSubscribeMessageListener listener = bridge.getSubscribeMessageListener();
                    if (listener != null) {
                        listener.onSubscribeMessage(subscribe.action, subscribe.handlerId);
                    }
                }
            }
        }

        SubscribeResponse response = new SubscribeResponse();
        // Success depends only on handlerId. {"action":"appear","handlerId":"h1"} gives status 0
        // with subId "h1". {"action":"","handlerId":"h1"} also gives status 0, though no listener
        // ran. {"action":"appear"} reaches the listener but gives status 1 "fail" with data left
        // null.
        if (subscribe != null && !TextUtils.isEmpty(subscribe.handlerId)) {
            SubscribeData data = new SubscribeData();
            data.subId = subscribe.handlerId;
            response.data = data;
            response.status = 0;
            response.message = "success";
        } else {
            response.status = 1;
            response.message = "fail";
        }
        // Status 10 is set whatever the response status, so a failed subscription still passes a
        // status-10 check such as the one in SubscribeResponseHandler.
        jsNativeCommandResult.setStatus(10);

        return response;
    }

    private static class SubscribeData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String subId;
    }

    private static class SubscribeResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public SubscribeData data;
        public String message;
    }

    private static final class Subscribe {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String action;
        public String handlerId;

        public Subscribe() {
        }
    }
}
