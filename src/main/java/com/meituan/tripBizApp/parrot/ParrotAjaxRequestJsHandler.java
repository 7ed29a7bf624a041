/*
 * Bridges a JavaScript ajax call to a native HTTP request. exec reads url, method, data, headers
 * and emulateJSON from the call's arguments, builds one BasicHttpRequest, and hands it to the
 * application's HTTP service with this object as the callback. The service later calls
 * onRequestFinish or onRequestFailed. Each reads the Content-Type header, wraps the outcome in a
 * JSON object through ajaxSuccCallback or ajaxFailCallback, and sends it back to the page with
 * jsCallback. mRequest holds the request for the current call and is cleared once either callback
 * runs.
 */
package com.meituan.tripBizApp.parrot;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.StringBody;
import com.dianping.dataservice.http.BasicHttpRequest;
import com.dianping.dataservice.http.FormBody2;
import com.dianping.dataservice.http.HttpRequest2;
import com.dianping.dataservice.http.ResponseHeaders;
import com.dianping.titans.js.DelegatedJsHandler;
import com.meituan.tripBiz.library.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParrotAjaxRequestJsHandler extends DelegatedJsHandler<JSONObject, com.dianping.titansmodel.BaseResult> implements HttpCallback<HttpRequest2, ResponseHeaders> {

    private com.dianping.dataservice.http.HttpService httpService;
    private BasicHttpRequest mRequest;

    @Override
    public void exec() {

        JSONObject args = jsBean().argsJson;
        if (args == null) return;
        String url = args.optString("url");
        // Method defaults to GET and is upper-cased, so post and POST take the same branch below.
        String method_get = args.optString("method", "GET");
        String method = method_get.toUpperCase();
        JSONObject data = args.optJSONObject("data");
        JSONArray headers = args.optJSONArray("headers");
        // An empty or missing url ends the call with no reply to the page.
        if (TextUtils.isEmpty(url)) return;
        httpService = ((BaseApplication) BaseApplication.getInstance()).httpService();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Each key of an object-valued data goes into builder's query string as its value's
        // toString, so {"a":1,"b":"x"} adds ?a=1&b=x. Only the branches that send builder's URL
        // carry these parameters.
        if (data != null) {
            Iterator iterator = data.keys();
            while (iterator.hasNext()) {
                try {
                    String key = (String) iterator.next();
                    String value = data.get(key).toString();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        builder.appendQueryParameter(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // When data is not an object, array becomes data read as a JSON array, or null when it is
        // absent or of another type. It is read only when building a JSON body.
        JSONArray array = new JSONArray();
        if (data == null) {
            array = args.optJSONArray("data");
        }
        boolean emulateJson = args.optBoolean("emulateJSON", false);
        // data goes as a JSON body unless emulateJSON is set or the method carries no body
        boolean postBody = !emulateJson && (!method.equals("GET") && !method.equals("HEAD") && !method.equals("DELETE"));
        // Example: POST without emulateJSON sends data as a JSON string body to the bare url. POST
        // with emulateJSON sends an empty FormBody2 to the url carrying data in its query string.
        // DELETE, HEAD and any other method take the last branch, with query parameters and no
        // body.
        if ("GET".equals(method)) {
            mRequest = new BasicHttpRequest(builder.build().toString(), "GET", null, new ArrayList<>(), 0, false);
        } else if ("POST".equals(method)) {
            if (postBody) {
                // Body text is data as JSON, else the array form, else an empty string.
                String dataBody = data != null ? data.toString() : (array != null ? array.toString() : "");
                StringBody body = new StringBody(dataBody);
                // The JSON body goes to the url without the built query string, so data values
                // travel only in the body.
                mRequest = new BasicHttpRequest(url, "POST", body, new ArrayList<>(), 0, false);
                List<com.dianping.apache.http.a> list = new ArrayList<>();
                list.add(new com.dianping.apache.http.a() {

                    @Override
                    public String a() {
                        return "content-type";
                    }

                    @Override
                    public String b() {

                        return "application/json; charset=UTF-8";
                    }
                });
                // This content type header is added first; the caller's headers are appended after
                // it near the end of exec.
                mRequest.headers().addAll(list);
            } else {
                mRequest = new BasicHttpRequest(builder.build().toString(), "POST", new FormBody2(), new ArrayList<>(), 0, false);
            }
        } else if ("PUT".equals(method)) {
            if (postBody) {
                String dataBody = data != null ? data.toString() : (array != null ? array.toString() : "");
                StringBody body = new StringBody(dataBody);
                mRequest = new BasicHttpRequest(url, "PUT", body, new ArrayList<>(), 0, false);
                List<com.dianping.apache.http.a> list = new ArrayList<>();
                list.add(new com.dianping.apache.http.a() {

                    @Override
                    public String a() {
                        return "content-type";
                    }

                    @Override
                    public String b() {
                        return "application/json; charset=UTF-8";
                    }
                });
                mRequest.headers().addAll(list);
            } else {
                mRequest = new BasicHttpRequest(builder.build().toString(), "PUT", new FormBody2(), new ArrayList<>(), 0, false);
            }
        } else {
            mRequest = new BasicHttpRequest(builder.build().toString(), method, null, new ArrayList<>(), 0, false);
        }

        // Each entry must be an object with name and value strings. An entry lacking either is
        // logged and skipped, while the rest are still added.
        if (headers != null && mRequest != null) {
            List<com.dianping.apache.http.a> listHeader = new ArrayList<>();
            for (int i = 0; i < headers.length(); i++) {
                try {
                    JSONObject header = headers.getJSONObject(i);
                    listHeader.add(new com.dianping.apache.http.message.a(header.getString("name"), header.getString("value")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mRequest.headers().addAll(listHeader);
        }
        if (mRequest != null) {
            httpService.exec(mRequest, this);
        }

    }

    /**
     * The success reply carries status "success", statusCode, responseText and dataType, with null
     * strings replaced by empty ones.
     */
    public void ajaxSuccCallback(int statusCode, String responseText, String dataType) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", "success");
            result.put("statusCode", statusCode);
            result.put("responseText", responseText == null ? "" : responseText);
            result.put("dataType", dataType == null ? "" : dataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback(result);
    }

    /**
     * The failure reply mirrors the success shape, with status "fail" and message in place of
     * responseText.
     */
    public void ajaxFailCallback(int statusCode, String message, String dataType) {
        JSONObject result = new JSONObject();

        try {
            result.put("status", "fail");
            result.put("statusCode", statusCode);
            result.put("message", message == null ? "" : message);
            result.put("dataType", dataType == null ? "" : dataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback(result);

    }

    @Override
    public void onRequestFinish(HttpRequest2 request, ResponseHeaders response) {
        try {
            // With no response or no raw body, no reply reaches the page, though mRequest is still
            // cleared.
            if (response != null && response.getRawResult() != null) {
                byte[] rawData = (byte[]) response.getRawResult();
                String jsonMsg = new String(rawData);

                String type = "";
                // The header name must equal "Content-Type" exactly, case included. If several
                // match, the last value wins; with none, dataType stays empty.
                for (com.dianping.apache.http.a header : response.getHeaders()) {
                    if (header.a().equals("Content-Type")) {
                        type = header.b();
                    }
                }
                // The response's getCount() is what the page receives as statusCode.
                ajaxSuccCallback(response.getCount(), jsonMsg, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRequest = null;
    }

    @Override
    public void onRequestFailed(HttpRequest2 request, ResponseHeaders response) {
        try {
            String type = "";
            for (com.dianping.apache.http.a header : response.getHeaders()) {
                if (header.a().equals("Content-Type")) {
                    type = header.b();
                }
            }
            // The failure text is the response result's toString. Any exception while reading the
            // response is logged, and then no reply is sent.
            ajaxFailCallback(response.getCount(), response.getResult().toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRequest = null;

    }

}
