/*
 * Runs a share request from the web page. The message JSON is parsed into ShareData, then the
 * bridge, activity and application context are checked, and a subclass's doShare performs the
 * share with a Listener. The Listener later builds a ShareResponse (status 0 with data on success,
 * 1 with message on failure). It tags a fresh command result with this command's webViewCode and
 * the request's handlerId, and pushes it through toNotify. The shareData field is shared between
 * onExecute and the Listener, so the callback reads the handler id from the most recent execute
 * call.
 */
package com.meituan.android.mtnb.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractShareCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reset to null at the start of each onExecute. The Listener reads the handler id from here
     * when the share completes, so a later execute on the same instance replaces what it reads.
     */
    public ShareData shareData;

    public static class ShareData {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds -1 when onExecute finds no "channel" text in the request data. Otherwise it holds
         * the value Gson parsed.
         */
        public int channel;
        public String content;
        /**
         * Copied onto the notified result by the Listener when the share completes.
         */
        public String handlerId;
        public String pic;
        public String title;
        public String url;

        public String getContent() {
            return this.content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getChannel() {
            return this.channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return this.pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getHandlerId() {
            return this.handlerId;
        }

        public void setHandlerId(String handlerId) {
            this.handlerId = handlerId;
        }
    }

    public interface Listener {
        /**
         * success decides which ShareResponse field receives result: data when true, message when
         * false.
         */
        void onShareResult(boolean success, String result);
    }

    /**
     * Payload sent back to the page. status is 0 on success and 1 on failure.
     */
    public static class ShareResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String data;
        public String message;
        public int status;

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return this.data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * Inner data attached to the notified result; it carries the webViewCode. Its url is what
     * ShareResponseHandler loads when the result belongs to a different webview.
     */
    public static class ShareResult extends InnerData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Receives the parsed data, the callback and the application context. Implementations report
     * completion through listener.onShareResult, which may run after onExecute has returned.
     */
    public abstract void doShare(ShareData shareData, Listener listener, Context context);

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {
        Object[] objArr = {jsNativeCommandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "416fc89f9c3ff8437d263170822093a2", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "416fc89f9c3ff8437d263170822093a2");
        }
        JsNativeBridge jsBridge = getJsBridge();
        this.shareData = null;
        // Malformed JSON is swallowed and leaves shareData null, which the check below turns into
        // the "shareData null" reply.
        try {
            this.shareData = new Gson().fromJson(this.message.getData(), ShareData.class);
        } catch (Exception unused) {
        }
        // A missing "channel" key is marked with -1
        if (this.shareData != null && !TextUtils.isEmpty(this.message.getData()) && !this.message.getData().contains("channel")) {
            // Example: data {"title":"t"} parses with channel 0 and is changed to -1 here, while
            // {"channel":0} keeps 0.
            this.shareData.setChannel(-1);
        }
        // Status 11 is set before the checks, so each early return below leaves the result at 11.
        // Only a call that reaches doShare moves it to 12.
        jsNativeCommandResult.setStatus(11);
        if (this.shareData == null) {
            return "shareData null";
        }
        if (jsBridge == null) {
            return "jsBridge null";
        }
        Activity activity = jsBridge.getActivity();
        if (activity == null) {
            return "Activity null";
        }
        // The application context, not the activity, is what doShare receives.
        Context applicationContext = activity.getApplicationContext();
        if (applicationContext == null) {
            return "context null";
        }
        Listener listener = new Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShareResult(boolean success, String result) {
                Object[] objArr = {Byte.valueOf(success ? (byte) 1 : 0), result};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "efd530c42a7193c82fd46125dc89fdbb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "efd530c42a7193c82fd46125dc89fdbb");
                    return;
                }
                ShareResponse shareResponse = new ShareResponse();
                // A fresh result object is built here; the one passed to onExecute is not touched
                // by the callback.
                JsNativeCommandResult jsNativeCommandResult = new JsNativeCommandResult();
                ShareResult shareResult = new ShareResult();
                // ShareResponseHandler compares this webViewCode to decide whether the reply goes
                // back as a JS callback or as a URL load.
                shareResult.setWebViewCode(AbstractShareCommand.this.webViewCode);
                jsNativeCommandResult.setInnerData(shareResult);
                if (success) {
                    shareResponse.setStatus(0);
                    shareResponse.setData(result);
                } else {
                    shareResponse.setStatus(1);
                    shareResponse.setMessage(result);
                }
                // Status 10 marks the completed share, distinct from the 11 and 12 set in
                // onExecute.
                jsNativeCommandResult.setStatus(10);
                jsNativeCommandResult.setHandlerId(AbstractShareCommand.this.shareData.getHandlerId());
                AbstractShareCommand.this.toNotify(jsNativeCommandResult, shareResponse);
            }
        };
        // 12 is set before doShare, so even a listener that fires synchronously sends its own
        // separate result with 10.
        jsNativeCommandResult.setStatus(12);
        doShare(this.shareData, listener, applicationContext);
        // This string is the immediate reply. The share outcome arrives later through toNotify.
        return "sharing";
    }
}
