/*
 * Runs the publish command. The JSON in the inherited message data is read into an action and an
 * info payload and passed to an OnPublishMessageListener: the Activity if it implements one,
 * otherwise the listener registered on the bridge. The result is always marked status 10 and
 * answered with status 0 and "success", whether or not any listener received the message.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishCommand extends JsAbstractWebviewCodeCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {

        if (PatchProxy.isSupport(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "dcfd865467fcc579413c68bdd3eef958", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "dcfd865467fcc579413c68bdd3eef958");
        }

        Gson gson = new Gson();
        // Gson returns null for null or empty input, in which case no listener is called but
        // success is still reported; malformed JSON throws out of onExecute.
        Publish publish = gson.fromJson(message.getData(), Publish.class);
        if (publish != null) {

            Activity activity = getJsBridge().getActivity();
            if (activity != null && activity instanceof OnPublishMessageListener) {
                ((OnPublishMessageListener) activity).onPublishMessage(publish.action, publish.info);

            } else {
                JsBridge bridge = getJsBridge();
                if (bridge != null) {
                    OnPublishMessageListener listener = bridge.getPublishMessageListener();
                    if (listener != null) {
                        listener.onPublishMessage(publish.action, publish.info);
                    }
                }
            }


        }
        jsNativeCommandResult.setStatus(10);

        PublishResponse response = new PublishResponse();
        response.status = 0;
        response.message = "success";
        // Data is an empty object rather than null.
        response.data = new Object();

        return response;
    }

    private static final class Publish {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String action;
        /**
         * Typed as Object, so Gson fills it with maps, lists, strings, numbers or booleans
         * matching whatever JSON was sent.
         */
        public Object info;

        public Publish() {
        }
    }

    private static class PublishResponse {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public Object data;
        public String message;
    }
}
