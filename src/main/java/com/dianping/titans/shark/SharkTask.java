/*
 * Relays an HTTP request described by a JavaScript bridge call through the Shark network module
 * and reports the outcome back through the same BaseJsHandler. startShark reads url, method,
 * contentType, withCredentials and data from the handler's argsJson, optionally attaches WebView
 * cookies, and enqueues a GET or POST on the SharkApi proxy. The asynchronous SharkCallbackImpl
 * then packs the status, body text and headers into a JSON result, delivers it to JavaScript, and
 * copies any Set-Cookie headers back into the WebView cookie store. Errors reach JavaScript as
 * negative codes: -1 for setup, argument and transport failures, -500 for a null response or an
 * exception while building the result, -501 for an oversized body.
 */
package com.dianping.titans.shark;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.utils.CookieUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SharkTask {

    /**
     * Shared by every method's PatchProxy.isSupport check; when that check returns true, the call
     * goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both the source of the request arguments and the sink for success and error callbacks, so it
     * must be set before any other method runs.
     */
    private BaseJsHandler jsHandler;

    public SharkTask(BaseJsHandler jsHandler) {
        if (PatchProxy.isSupport(new Object[]{jsHandler}, this, changeQuickRedirect, false, "a4fe2fb74eb2ebac7acc43bde8787d21", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{jsHandler}, this, changeQuickRedirect, false, "a4fe2fb74eb2ebac7acc43bde8787d21");
            return;
        }
        // Rejected here because every path, including error reporting, dereferences the handler.
        if (jsHandler == null) {
            throw new NullPointerException("jsHandler cannot be null");
        }
        this.jsHandler = jsHandler;
    }


    public void startShark() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8b9ff0b77e1dfef71a7e2a36303d47f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8b9ff0b77e1dfef71a7e2a36303d47f4");
            return;
        }
        // Without the module or its raw call factory no request is built, so JavaScript gets -1
        // right away.
        if (!canShark()) {
            jsCallback(-1, "nv environment not prepare");
            return;
        }

        // get paras from js
        String url = jsHandler.jsBean().argsJson.optString("url");
        // Defaults apply only when the key is absent; argsJson without "method" yields a GET.
        String method = jsHandler.jsBean().argsJson.optString("method", "get");
        String contentType = jsHandler.jsBean().argsJson.optString("contentType", "text/plain");
        jsHandler.jsBean().argsJson.optInt("timeout");
        boolean withCredentials = jsHandler.jsBean().argsJson.optBoolean("withCredentials", false);
        String data = jsHandler.jsBean().argsJson.optString("data");

        if (TextUtils.isEmpty(url)) {
            jsCallback(-1, "url is empty");
            return;
        }

        SharkApi sharkApi = SharkRetrofit.getInstance().getRetrofit().create(SharkApi.class);
        SharkCallbackImpl sharkCallback = new SharkCallbackImpl();

        // Stays empty unless withCredentials is true, so by default no WebView cookies are sent.
        String cookie = "";
        if (withCredentials) {
            cookie = getCookieString(url);
        }

        // The comparison is case-sensitive: "post" takes this branch, while "POST" or "put" fall
        // through to the GET below.
        if (TextUtils.equals(method, "post")) {
            // Any content type containing "json" in any case, such as
            // "application/json;charset=utf-8", sends data as a parsed JSONObject; otherwise the
            // raw string is sent.
            if (!TextUtils.isEmpty(contentType) && contentType.toLowerCase().contains("json")) {
                try {
                    sharkApi.doPost(url, contentType, cookie, new JSONObject(data)).enqueue(sharkCallback);
                } catch (JSONException e) {
                    // A data value that does not parse, including an empty string, is reported as
                    // -1 and no request is enqueued.
                    jsCallback(-1, "data is not valid json");
                }
            } else {
                sharkApi.doPost(url, contentType, cookie, data).enqueue(sharkCallback);
            }
        } else {
            sharkApi.doGet(url, cookie).enqueue(sharkCallback);
        }

    }

    private boolean canShark() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5712f7bf6b35325da3c1f2ac70934890", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5712f7bf6b35325da3c1f2ac70934890");
        }
        return SharkManager.getSharkModule() != null && SharkManager.getSharkModule().getRawCallFactory() != null;
    }

    private void jsCallback(int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "bf5aa0cb41d9ba258247007a2dd42efd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, "bf5aa0cb41d9ba258247007a2dd42efd");
            return;
        }
        jsHandler.jsCallbackError(errorCode, errorMsg);
    }

    /**
     * Looks up the WebView cookies stored for this exact URL, in the form the cookie manager
     * returns them.
     */
    private String getCookieString(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "72c8dda6afabef3951aed765a018d33c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "72c8dda6afabef3951aed765a018d33c");
        }
        return CookieManager.getInstance().getCookie(url);
    }


    /**
     * Reads the stream to its end in 512-byte chunks and decodes the bytes with
     * ByteArrayOutputStream.toString; a null stream or an IOException yields "" instead of
     * throwing.
     */
    private String inputStreamToString(InputStream is) {

        if (PatchProxy.isSupport(new Object[]{is}, this, changeQuickRedirect, false, "eafdfe5cd96a962a997cab6b7dfe1d93", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{is}, this, changeQuickRedirect, false, "eafdfe5cd96a962a997cab6b7dfe1d93");
        }

        if (is != null) {
            byte[] buffer = new byte[512];
            int len = -1;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                while ((len = is.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                return outputStream.toString();
            } catch (IOException e) {
                return "";
            }

        }
        return "";
    }

    /**
     * Parses one Set-Cookie header value into HttpCookie objects and hands them to CookieUtil for
     * the WebView store; empty values are ignored.
     */
    private void setCookie(String cookie) {

        if (PatchProxy.isSupport(new Object[]{cookie}, this, changeQuickRedirect, false, "1be1dba5b65bfda3dab901b3677b4bfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cookie}, this, changeQuickRedirect, false, "1be1dba5b65bfda3dab901b3677b4bfe");
            return;
        }

        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        List<HttpCookie> list = null;
        try {
            // If HttpCookie.parse throws, list stays null and that null is what gets passed on.
            list = HttpCookie.parse(cookie);
        } catch (Exception e) {
        }

        CookieUtil.setWebViewCookiesForShark(list);

    }

    /**
     * Flattens response headers into a JSON object keyed by header name; with repeated names, put
     * overwrites, so only the last value survives. For example, two Set-Cookie headers leave just
     * the second one here.
     */
    private JSONObject convertHeadersToMap(List<Header> headers) {

        if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, false, "c05719f00e8f1d46c8e6b95a1d2adafb", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, false, "c05719f00e8f1d46c8e6b95a1d2adafb");
        }

        JSONObject headerJson = new JSONObject();
        if (headers != null && headers.size() > 0) {
            for (Header h : headers) {
                try {
                    headerJson.put(h.getName(), h.getValue());
                } catch (JSONException e) {
                }
            }
        }
        return headerJson;
    }


    /**
     * Non-static, so it reaches the enclosing task's jsHandler and helper methods; one instance
     * serves one enqueued call.
     */
    private class SharkCallbackImpl implements Callback<ResponseBody> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private SharkCallbackImpl() {
            if (PatchProxy.isSupport(new Object[]{SharkTask.this}, this, changeQuickRedirect, false, "b1e38f01bee2f556cca0b3a959014dac", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{SharkTask.this}, this, changeQuickRedirect, false, "b1e38f01bee2f556cca0b3a959014dac");
            }
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "9dc01505bbaad94e97547f7113f799a0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "9dc01505bbaad94e97547f7113f799a0");
                return;
            }
            // A null response is treated like a network failure rather than an empty success.
            if (response == null) {
                jsCallback(-500, "network error");
                return;
            }
            try {
                JSONObject result = new JSONObject();
                JSONObject res = new JSONObject();
                ResponseBody body = response.body();
                if (body != null) {
                    // 1048576 is 1024 × 1024, so a body declaring 2,000,000 bytes is refused with
                    // -501 before any bytes are read.
                    if (body.contentLength() > 1048576L) {
                        jsCallback(-501, "response size over 1MB");
                        return;
                    }
                    res.put("responseText", inputStreamToString(body.source()));
                } else {
                    res.put("responseText", "");
                }
                res.put("status", response.code());
                // Always empty; only the numeric status carries the HTTP result.
                res.put("statusText", "");
                res.put("responseHeader", convertHeadersToMap(response.headers()));
                result.put("res", res);
                // JavaScript receives the result before any Set-Cookie header is written to the
                // WebView store.
                jsHandler.jsCallback(result);
                // check set-cookie
                if (response.headers() != null && response.headers().size() > 0) {
                    for (Header header : response.headers()) {
                        // Header names are compared in lower case, so "Set-Cookie" and
                        // "SET-COOKIE" both match, and every repeated header is stored even though
                        // the JSON map kept only one.
                        if (TextUtils.equals("set-cookie", header.getName().toLowerCase())) {
                            setCookie(header.getValue());
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception while building the result, including JSONException, reaches
                // JavaScript as -500 with the exception's message.
                jsCallback(-500, e.getMessage());
            }

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, "681958c4202f4b7305175422372f7b04", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, "681958c4202f4b7305175422372f7b04");
                return;
            }
            // The throwable is not passed on; every transport failure reaches JavaScript as the
            // same -1 message.
            jsCallback(-1, "internal error");
        }
    }
}
