/*
 * Turns a bridge command into an HTTP request whose reply comes back later. onExecute parses the
 * message data into SendData, sets an immediate status and hands the data to send. send builds a
 * SendAdapter for the given url on the MTNB thread pool and enqueues the call. The callback wraps
 * the outcome in a SendResponse, either status 0 with the body or status 1 through onFailed, and
 * passes it to toNotify with a fresh JsNativeCommandResult that carries the message's handler id.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;
import com.meituan.android.mtnb.basicBusiness.proxy.service.SendAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

public class SendCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reply payload: success sets status 0, message ok and the body as data; onFailed sets status
     * 1 and leaves data null.
     */
    public static class SendResponse {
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
     * Filled by Gson from the message data, which matches JSON keys to these field names; type
     * picks whether body is sent, url becomes the Retrofit base URL, and handlerId is copied onto
     * the asynchronous reply.
     */
    public static class SendData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String body;
        public String handlerId;
        public String type;
        public String url;

        public String getHandlerId() {
            return this.handlerId;
        }

        public void setHandlerId(String handlerId) {
            this.handlerId = handlerId;
        }
    }

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {
        SendData sendData;
        Object[] args = {jsNativeCommandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement, accessDispatch's result is returned and
        // nothing below runs; the later guards in this file work the same way.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "ae341226ea7a6a5003bf8907bcf7a8fc", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "ae341226ea7a6a5003bf8907bcf7a8fc");
        }
        // A parse exception and a null result both reach the sendData == null branch, so bad or
        // absent data gives status 11 and the text data null rather than throwing.
        try {
            sendData = new Gson().fromJson(this.message.getData(), SendData.class);
        } catch (Exception unused) {
            sendData = null;
        }
        if (sendData == null) {
            jsNativeCommandResult.setStatus(11);
            return "data null";
        }
        // 12: the request runs asynchronously and its result is delivered through toNotify
        jsNativeCommandResult.setStatus(12);
        // send only schedules work, so is sending is returned before the request has started.
        send(sendData);
        return "is sending";
    }

    /**
     * Failure payload: status 1 and the error text prefixed, so a throwable message of timeout
     * becomes http execute error: timeout.
     */
    private void onFailed(JsNativeCommandResult jsNativeCommandResult, String errorMessage) {
        Object[] args = {jsNativeCommandResult, errorMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "c330bf25941c0fb6e87c7846ad83881f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "c330bf25941c0fb6e87c7846ad83881f");
            return;
        }
        SendResponse sendResponse = new SendResponse();
        sendResponse.setStatus(1);
        sendResponse.setMessage("http execute error: " + errorMessage);
        toNotify(jsNativeCommandResult, sendResponse);
    }

    public void send(final SendData sendData) {
        Object[] args = {sendData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "4d39676683ca2fdecffb6efded4ad825", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "4d39676683ca2fdecffb6efded4ad825");
            return;
        }
        MTNB.ThreadPool.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect3, false, "c2638142ade4ac9becbcf435aaa28f37", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect3, false, "c2638142ade4ac9becbcf435aaa28f37");
                    return;
                }
                if (sendData != null) {
                    // This is a new result object, not the one onExecute received; only the
                    // handlerId from the parsed data is copied onto it.
                    final JsNativeCommandResult jsNativeCommandResult = new JsNativeCommandResult();
                    jsNativeCommandResult.setHandlerId(sendData.getHandlerId());
                    // Each request builds its own adapter, and so its own Retrofit service, on the
                    // url from the message.
                    SendAdapter sendAdapter = new SendAdapter(sendData.url);
                    Call<String> call = null;
                    // The type is compared ignoring case, so POST and post both send body; any
                    // other or null type sends an empty string.
                    if ("post".equalsIgnoreCase(sendData.type)) {
                        call = sendAdapter.getSendMessage(sendData.body);
                    } else {
                        call = sendAdapter.getSendMessage("");
                    }
                    final SendResponse sendResponse = new SendResponse();
                    // enqueue runs asynchronously, and exactly one of onResponse or onFailure
                    // reports the outcome.
                    call.enqueue(new Callback<String>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(Call<String> responseCall, Response<String> response) {
                            Object[] callbackArgs = {responseCall, response};
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(callbackArgs, this, changeQuickRedirect4, false, "2954f4c0bef519b8a2b53044cfcea49f", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(callbackArgs, this, changeQuickRedirect4, false, "2954f4c0bef519b8a2b53044cfcea49f");
                            } else if (response == null || !response.isSuccessful()) {
                                // A null response or a non-2xx one counts as failure, giving the
                                // message http execute error:  data null.
                                SendCommand.this.onFailed(jsNativeCommandResult, " data null");
                            } else {
                                sendResponse.setStatus(0);
                                sendResponse.setMessage("ok");
                                sendResponse.setData(response.body());
                                SendCommand.this.toNotify(jsNativeCommandResult, sendResponse);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> failedCall, Throwable throwable) {
                            Object[] callbackArgs = {failedCall, throwable};
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(callbackArgs, this, changeQuickRedirect4, false, "44b78a53dfd7b4725de354a1b1938e8d", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(callbackArgs, this, changeQuickRedirect4, false, "44b78a53dfd7b4725de354a1b1938e8d");
                            } else {
                                // A null throwable message turns into http execute error: null
                                // through string concatenation.
                                SendCommand.this.onFailed(jsNativeCommandResult, throwable.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }
}
