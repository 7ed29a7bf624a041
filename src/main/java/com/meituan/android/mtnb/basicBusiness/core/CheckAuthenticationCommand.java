/*
 * Answers a page's authentication request over the bridge in one of two ways. If the webview's URL
 * host passes ValidDomainSet.isValidDomain, onExecute immediately notifies a positive
 * CheckAuthenticationResponse with status 10 and returns null. Otherwise it parses the message
 * data into CheckAuthentcationInput, stamps it with the webview's URL, hands it to doCheck, and
 * returns "checking..." with status 12. doCheck queries CheckAuthorityAdapter on MTNB's thread
 * pool, and the callback notifies either the server's verdict or, via onFailed, a status-1 error.
 * CheckAuthenticationResponseHandler forwards only results whose status is not 12.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;
import com.meituan.android.mtnb.basicBusiness.core.service.CheckAuthorityAdapter;
import com.meituan.android.mtnb.checkauth.ValidDomainSet;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;

public class CheckAuthenticationCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the boolean verdict; it is used both in the locally built responses and as the data
     * field Gson fills inside Result.
     */
    public static class CheckAuthenticationData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean result;

        public CheckAuthenticationData() {
        }

        public boolean isResult() {
            return this.result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * The object notified back: status 0 with message "OK" and the verdict in data, or status 1
     * with an "http execute error" message and no data.
     */
    public static class CheckAuthenticationResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public CheckAuthenticationData data;
        public String message;
        public int status;

        public CheckAuthenticationResponse() {
        }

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

        public CheckAuthenticationData getData() {
            return this.data;
        }

        public void setData(CheckAuthenticationData checkAuthenticationData) {
            this.data = checkAuthenticationData;
        }
    }

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {
        Uri uri;
        Object[] objArr = {jsNativeCommandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee4877c2dec73b2c542a9375d8e4aff0", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee4877c2dec73b2c542a9375d8e4aff0");
        }
        // The bridge and the webview may each be missing; with no webview the domain shortcut is
        // skipped and the server check runs with a null url.
        JsNativeBridge jsBridge = getJsBridge();
        WebView webView = null;
        if (jsBridge != null) {
            webView = jsBridge.getWebView();
        }
        if (webView != null) {
            // A null URL, or one whose parsing throws, leaves uri null and sends the request down
            // the server path instead of failing.
            try {
                uri = Uri.parse(webView.getUrl());
            } catch (Exception unused) {
                uri = null;
            }
            if (uri != null) {
                String host = uri.getHost();
                // Trusted domains are authenticated immediately without a server check
                if (!TextUtils.isEmpty(host) && ValidDomainSet.isValidDomain(host)) {
                    // Status 10 is set before toNotify so this result passes the response
                    // handler's filter, which drops status 12.
                    jsNativeCommandResult.setStatus(10);
                    CheckAuthenticationResponse checkAuthenticationResponse = new CheckAuthenticationResponse();
                    CheckAuthenticationData checkAuthenticationData = new CheckAuthenticationData();
                    checkAuthenticationData.setResult(true);
                    checkAuthenticationResponse.setStatus(0);
                    checkAuthenticationResponse.setMessage("OK");
                    checkAuthenticationResponse.setData(checkAuthenticationData);
                    toNotify(jsNativeCommandResult, checkAuthenticationResponse);
                    return null;
                }
            }
        }
        try {
            // Gson fills nonceStr, sign and ts from the message data; any url it carries is then
            // replaced with the webview's current URL. JSON that parses to null gives a null
            // input, which doCheck accepts and ignores.
            CheckAuthentcationInput checkAuthentcationInput = new Gson().fromJson(this.message.getData(), CheckAuthentcationInput.class);
            if (checkAuthentcationInput != null) {
                checkAuthentcationInput.url = webView != null ? webView.getUrl() : null;
            }
            doCheck(checkAuthentcationInput);
        } catch (Exception unused2) {
        }
        // Reached whenever the domain shortcut did not apply, whether parsing and scheduling
        // succeeded or threw. Status 12 makes the response handler hold this reply back, so any
        // answer reaches the page only through a later toNotify.
        jsNativeCommandResult.setStatus(12);
        return "checking...";
    }

    /**
     * Moves the server check off the caller's thread: a task on MTNB.ThreadPool builds the request
     * and enqueues it, so neither onExecute nor the pool task waits for the network. A null input
     * makes the task return without a request or a notification.
     */
    private void doCheck(final CheckAuthentcationInput checkAuthentcationInput) {
        Object[] objArr = {checkAuthentcationInput};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "417d19867d812358a446085c0e06703b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "417d19867d812358a446085c0e06703b");
        } else {
            MTNB.ThreadPool.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "6bf5b78646d51dd5fd94eb068b3fb33e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "6bf5b78646d51dd5fd94eb068b3fb33e");
                    } else if (checkAuthentcationInput != null) {
                        // A fresh result is needed because the original was already returned from
                        // onExecute with status 12; status 10 lets this one through the response
                        // handler.
                        final JsNativeCommandResult jsNativeCommandResult = new JsNativeCommandResult();
                        jsNativeCommandResult.setStatus(10);
                        CheckAuthorityAdapter checkAuthorityAdapter = new CheckAuthorityAdapter();
                        // Parameters are copied from the input as they are: ts becomes decimal
                        // text (for example 42 becomes "42"), and null fields go into the map as
                        // null values.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("noncestr", checkAuthentcationInput.getNonceStr());
                        hashMap.put("ts", String.valueOf(checkAuthentcationInput.getTs()));
                        hashMap.put("url", checkAuthentcationInput.getUrl());
                        hashMap.put("sign", checkAuthentcationInput.getSign());
                        checkAuthorityAdapter.getCheckAuthority(hashMap).enqueue(new Callback<Result>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResponse(Call<Result> call, Response<Result> response) {
                                Object[] objArr = {call, response};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "58d999bd044759b0d803bd48db5e8bf3", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "58d999bd044759b0d803bd48db5e8bf3");
                                } else if (response == null || !response.isSuccessful() || response.body() == null) {
                                    CheckAuthenticationCommand.this.onFailed(jsNativeCommandResult, "data null");
                                } else {
                                    Result body = response.body();
                                    // The server's boolean is copied into a new response with
                                    // status 0 and "OK"; a body whose data is null produces no
                                    // notification.
                                    if (!(body == null || body.data == null)) {
                                        CheckAuthenticationResponse checkAuthenticationResponse = new CheckAuthenticationResponse();
                                        CheckAuthenticationData checkAuthenticationData = new CheckAuthenticationData();
                                        checkAuthenticationData.setResult(body.data.result);
                                        checkAuthenticationResponse.setStatus(0);
                                        checkAuthenticationResponse.setMessage("OK");
                                        checkAuthenticationResponse.setData(checkAuthenticationData);
                                        CheckAuthenticationCommand.this.toNotify(jsNativeCommandResult, checkAuthenticationResponse);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Result> call, Throwable th) {
                                Object[] objArr = {call, th};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "6349514e24443df3dce147a3aa442a98", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "6349514e24443df3dce147a3aa442a98");
                                    return;
                                }
                                CheckAuthenticationCommand checkAuthenticationCommand = CheckAuthenticationCommand.this;
                                // The throwable's message may be null, in which case the text
                                // becomes "http execute error: null".
                                checkAuthenticationCommand.onFailed(jsNativeCommandResult, th.getMessage());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds a status-1 response with no data and the prefixed error text, then sends it with the
     * given result, whose status stays 10 as doCheck set it.
     */
    private void onFailed(JsNativeCommandResult jsNativeCommandResult, String errorMessage) {
        Object[] objArr = {jsNativeCommandResult, errorMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26d21196c54154cf3e3e95542fe02ef6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26d21196c54154cf3e3e95542fe02ef6");
            return;
        }
        CheckAuthenticationResponse checkAuthenticationResponse = new CheckAuthenticationResponse();
        checkAuthenticationResponse.setStatus(1);
        checkAuthenticationResponse.setMessage("http execute error: " + errorMessage);
        toNotify(jsNativeCommandResult, checkAuthenticationResponse);
    }

    /**
     * Gson fills these fields by name from the page's message data, except url, which onExecute
     * overwrites. If ts is absent it stays at its default of 0.
     */
    public static class CheckAuthentcationInput {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String nonceStr;
        public String sign;
        public long ts;
        public String url;

        public String getNonceStr() {
            return this.nonceStr;
        }

        public long getTs() {
            return this.ts;
        }

        public String getUrl() {
            return this.url;
        }

        public String getSign() {
            return this.sign;
        }
    }

    /**
     * Shape of the server's response body; only data.result is read.
     */
    public static class Result {
        public static ChangeQuickRedirect changeQuickRedirect;
        public CheckAuthenticationData data;

        public Result() {
        }
    }
}
