/*
 * Turns script calls to the "mapi" bridge module into native MAPI requests and answers each
 * through a BridgeCallback. fetch/fetchV2 put all parameters in the URL query, while post/postV2
 * also send body entries as string pairs. Both pairs pass a flag into exec that changes how the
 * response is shaped. The V2 variants also honor custom headers, optional URL signing through a
 * request processor, and an identification header. exec runs every request on one static service,
 * created lazily or injected via setMapiService. It then turns the response payload, which is
 * either a single string or the pieces of a string array, into success or error JSON.
 */
package com.dianping.picasso.commonbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.apache.http.a;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestBuilder;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.dataservice.mapi.impl.ResultParser;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.nvnetwork.Request;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.module.PicassoModule;
import com.dianping.util.Logger;
import com.meituan.android.common.mtguard.MTGuard;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@PCSBModule(name = "mapi", stringify = true)
@Keep
public class MapiModule extends PicassoModule {

    /**
     * Shared by every module instance; built on the first exec from the application context unless
     * setMapiService has already installed one.
     */
    private static MApiService mapiService;

    @PCSBMethod(name = "fetch")
    @Keep
    public void fetch(JSONObject param, final BridgeCallback callback) {
        // Passing false means the headers, isSignature and isFabricate keys are ignored, and the
        // success JSON is the payload parsed as an object.
        innerFetch(param, callback, false);
    }

    @PCSBMethod(name = "fetchV2")
    @Keep
    public void fetchV2(JSONObject param, final BridgeCallback callback) {
        // Passing true enables the header, signing and identification options and wraps the
        // response as {"data": payloadString} instead of parsing it.
        innerFetch(param, callback, true);
    }

    /**
     * Builds a request whose only parameters are query parameters, with caching chosen by
     * mapi_cacheType, then hands it to exec.
     */
    public void innerFetch(JSONObject param, final BridgeCallback callback, boolean useStaticsHeader) {
        String url = param.optString("url");
        int cacheType = param.optInt("mapi_cacheType");
        boolean isSignature = param.optBoolean("isSignature");
        boolean isFabricate = param.optBoolean("isFabricate");

        JSONObject params = param.optJSONObject("params");

        // buildUpon keeps any query already in the URL; each params value is read with optString,
        // so {"page":2} appends page=2.
        Uri uri = Uri.parse(url);
        Uri.Builder uriBuilder = uri.buildUpon();
        if (params != null) {
            Iterator<String> it = params.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = params.optString(key);
                uriBuilder.appendQueryParameter(key, value);
            }
        }

        // Only 0 selects DISABLED; any other value, such as 1 or 5, selects NORMAL.
        MapiRequestBuilder builder = (MapiRequestBuilder) MapiRequestBuilder.create(uriBuilder.toString(), cacheType == 0 ? MapiRequestOptions.DISABLED : MapiRequestOptions.NORMAL);
        // Header, signing and identification options apply only on the V2 path; V1 callers cannot
        // set them.
        if (useStaticsHeader) {
            JSONObject headersObject = param.optJSONObject("headers");
            if (headersObject != null) {
                List<a> headers = new ArrayList<>();
                Iterator<String> iterator = headersObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = headersObject.optString(key);
                    headers.add(new com.dianping.apache.http.message.a(key, value));
                }
                builder.setHeaders(headers);
            }

            if (isSignature) {
                // Signing is attached as a processor that rewrites the Request it receives,
                // instead of being done here on the builder.
                builder.addRequestProcessor(new MapiRequestBuilder.RequestProcessor() {
                    @Override
                    public Request processRequest(Request request) {
                        return signRequestForBabel(request);
                    }
                });
            }
            if (isFabricate) {
                builder.setHeaders(addSiua());
            }
        }

        // Uses the application context, so the static service created from it is not tied to a
        // shorter-lived context.
        exec(host.getContext().getApplicationContext(), builder, callback, useStaticsHeader);
    }

    @PCSBMethod(name = "post")
    @Keep
    public void post(JSONObject param, final BridgeCallback callback) {
        innerPost(param, callback, false);
    }

    @PCSBMethod(name = "postV2")
    @Keep
    public void postV2(JSONObject param, final BridgeCallback callback) {
        innerPost(param, callback, true);
    }

    /**
     * Same flow as innerFetch, but it reads no cache type and sends body entries as request
     * parameters.
     */
    public void innerPost(JSONObject param, final BridgeCallback callback, boolean useStaticsHeader) {
        String url = param.optString("url");
        boolean isSignature = param.optBoolean("isSignature");
        boolean isFabricate = param.optBoolean("isFabricate");



        JSONObject params = param.optJSONObject("params");
        JSONObject body = param.optJSONObject("body");
        Uri uri = Uri.parse(url);
        Uri.Builder uriBuilder = uri.buildUpon();
        if (params != null) {
            Iterator<String> it = params.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = params.optString(key);
                uriBuilder.appendQueryParameter(key, value);
            }
        }


        // body entries are passed as alternating key/value strings
        List<String> requestParams = new ArrayList<>();
        // Values go through get().toString(), so nested JSON is sent as text: {"a":{"b":1}} adds
        // "a" and "{\"b\":1}". A key is added only after its value is read, so the list always
        // alternates key and value.
        if (body != null) {
            try {
                Iterator<?> iter = body.keys();
                while(iter.hasNext()) {
                    String key = iter.next().toString();
                    String value = body.get(key).toString();
                    requestParams.add(key);
                    requestParams.add(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An absent body gives a zero-length parameter array.
        MapiRequestBuilder builder = (MapiRequestBuilder) MapiRequestBuilder.createWithParams(uriBuilder.toString(), requestParams.toArray(new String[requestParams.size()]));

        if (useStaticsHeader) {
            JSONObject headersObject = param.optJSONObject("headers");
            if (headersObject != null) {
                List<a> headers = new ArrayList<>();
                Iterator<String> iterator = headersObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = headersObject.optString(key);
                    headers.add(new com.dianping.apache.http.message.a(key, value));
                }
                builder.setHeaders(headers);
            }
            if (isSignature) {
                builder.addRequestProcessor(new MapiRequestBuilder.RequestProcessor() {
                    @Override
                    public Request processRequest(Request request) {
                        return signRequestForBabel(request);
                    }
                });
            }
            if (isFabricate) {
                builder.setHeaders(addSiua());
            }
        }

        exec(host.getContext().getApplicationContext(), builder, callback, useStaticsHeader);
    }


    /**
     * Runs the request on the shared service and maps each outcome to exactly one path: success
     * data, an error built from the error object, a parsed error payload, or a generic message.
     * Every request gets a picasso: no-js header just before execution.
     */
    private void exec(Context context, MapiRequest request, final BridgeCallback callback, final boolean useStaticsHeader) {
        if (mapiService == null) {
            mapiService = new DefaultMApiService(context);
        }
        List<a> headers = new ArrayList<>();
        headers.add(new com.dianping.apache.http.message.a("picasso", "no-js"));
        request.setHeaders(headers);
        mapiService.exec(request, new HttpCallback<MapiRequest, MapiResponse>() {
            @Override
            public void onRequestFinish(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                // Success requires the raw result to be a DPObject; any other result is reported
                // as an error using the response's error content and status code.
                if( mapiResponse == null ||  mapiResponse.getRawResult() == null || !(mapiResponse.getRawResult() instanceof DPObject ) ) {
                    callback.error(new JSONBuilder().put("errMsg", mapiResponse.getError().getContent())
                            .put("errCode", mapiResponse.getError().getStatusCode()).toJSONObject());
                    return;
                }

                DPObject dpObject = (DPObject)mapiResponse.getRawResult();
                JSONObject data = null;
                try {
                    data = resolveData(dpObject, useStaticsHeader);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(new JSONBuilder().put("errMsg", e.getMessage()).toJSONObject());
                }
                // resolveData never returns null itself, so data is null only after an exception.
                if (data != null) {
                    callback.success(data);
                }
                else {
                    callback.error(new JSONObject());
                }
            }

            @Override
            public void onRequestFailed(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                // Prefers the structured error object, then tries to decode the raw body, then
                // falls back to a fixed message.
                if (mapiResponse.getError() != null) {
                    JSONObject info = new JSONObject();
                    try {
                        info.put("statusCode", mapiResponse.getError().getStatusCode());
                        info.put("title", mapiResponse.getError().getTitle());
                        info.put("content", mapiResponse.getError().getContent());
                        info.put("flag", mapiResponse.getError().getFlag());
                        info.put("data", mapiResponse.getError().getData());
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    callback.error(new JSONBuilder().put("errMsg", mapiResponse.getError().getContent())
                            .put("errCode", mapiResponse.getError().getStatusCode())
                            .put("info", info).toJSONObject());
                }
                else if (mapiResponse.getRawBody() != null) {
                    try {
                        // Decodes the body the same way as a successful reply. The payload is read
                        // as JSON with content and code fields, so an empty payload yields errMsg
                        // "" and errCode 0 while info stays an empty object.
                        DPObject dpObject = (DPObject) ResultParser.parse(mapiResponse.getRawBody());
                        String data64 = stringFor64(dpObject.getString("data"), dpObject.getStringArray("fuck64kdatalist"));
                        JSONObject errorInfo;
                        if (TextUtils.isEmpty(data64)) {
                            errorInfo = new JSONObject();
                        } else {
                            errorInfo = new JSONObject(data64);
                        }
                        callback.error(new JSONBuilder().put("errMsg", errorInfo.optString("content"))
                                .put("errCode", errorInfo.optInt("code")).put("info", errorInfo).toJSONObject());
                    } catch (Exception e) {
                        callback.error(new JSONBuilder().put("errMsg", e.getMessage()).toJSONObject());
                    }
                }
                else {
                    callback.error(new JSONBuilder().put("errMsg", "MApiResponse is null").toJSONObject());
                }
            }
        });
    }

    /**
     * For V2, returns {"data": payload}, falling back to the "datalist" string when the payload is
     * empty. For V1, parses the payload as the result object and returns an empty object when it
     * is empty. Malformed JSON throws to exec, which reports it as an error.
     */
    public JSONObject resolveData(DPObject dpObject, boolean useStaticsHeader) throws JSONException {
        JSONObject data = new JSONObject();
        String payload = stringFor64(dpObject.getString("data"), dpObject.getStringArray("fuck64kdatalist"));
        if (useStaticsHeader) {
            data.put("data", TextUtils.isEmpty(payload) ? dpObject.getString("datalist") : payload);
        }
        else {
            if (!TextUtils.isEmpty(payload)) {
                data = new JSONObject(payload);
            }
        }
        return data;
    }


    /**
     * A non-empty single string wins. Otherwise the array pieces are joined in order, so
     * ["{\"a\"", ":1}"] gives {"a":1}. If both are empty or null, it returns an empty string.
     */
    private static String stringFor64(String data, String[] datalist) {
        if (!TextUtils.isEmpty(data)) {
            return data;
        } else if (datalist != null && datalist.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String item : datalist) {
                sb.append(item);
            }
            return sb.toString();
        } else {
            return "";
        }
    }


    /**
     * Replaces the service for all instances; setting null makes the next exec build a default
     * one.
     */
    public static void setMapiService(MApiService service) {
        mapiService = service;
    }


    /**
     * Gathers method, URL, user agent, encoding, content type and body, asks MTGuard for a signed
     * URL, and swaps it into a copy of the request. If the call throws anything, it logs the
     * failure and returns the request unchanged. The built default user agent is used only when
     * the request has no headers map.
     */
    private static Request signRequestForBabel(Request request) {
        String ua = "MApi 2.0 (com.dianping.v1 10.11.0 null null; Android " + Build.VERSION.RELEASE + ")";
        String encoding = null;
        String contentType = null;
        if (request.headers() != null) {
            ua = (String) request.headers().get("User-Agent");
            encoding = (String) request.headers().get("Content-Encoding");
            contentType = (String) request.headers().get("Content-Type");
        }
        // Empty values are normalized before signing: encoding becomes "" and content type becomes
        // text/html.
        if (TextUtils.isEmpty(encoding))
            encoding = "";
        if (TextUtils.isEmpty(contentType))
            contentType = "text/html";
        // The body is read fully for signing; transferBody resets the stream where marking is
        // supported, so the stream can still be read afterwards.
        byte[] body = transferBody(request.input());

        try {
            String signUrl = MTGuard.requestSignatureForBabel(
                    request.method(), request.url(), ua, encoding,
                    contentType, body);
            // Only the URL changes; method, headers and body are carried over by newBuilder.
            return request.newBuilder().url(signUrl).build();
        } catch (Throwable e) {
            Logger.log(e.toString());
            return request;
        }
    }

    /**
     * Copies the whole stream into a byte array and returns null if reading fails. When the stream
     * supports it, the read is bracketed by mark and reset.
     */
    private static byte[] transferBody(InputStream body) {
        if (body == null)
            return new byte[10];

        try {
            if (body.markSupported())
                body.mark(0);
            int available = body.available();
            // Initial buffer size comes from available(); when that reports 0, it uses 4096
            // instead.
            ByteArrayOutputStream postBuf = new ByteArrayOutputStream(available > 0 ? available : 4096);
            byte[] buf = new byte[4096];
            int ret;
            while ((ret = body.read(buf)) != -1) {
                postBuf.write(buf, 0, ret);
            }
            if (body.markSupported())
                body.reset();
            return postBuf.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a one-entry list with a "siua" header. The value is the identification bytes from
     * MTGuard decoded with the platform default charset, or an empty string when that call throws
     * or returns null.
     */
    private static List<a> addSiua() {
        byte[] SiUa = null;
        try {
            SiUa = MTGuard.userIdentification();
        } catch (Throwable e) {
            Logger.log(e.toString());
        }
        List<a> headers = new ArrayList<>();
        if (SiUa != null) {
            headers.add(new com.dianping.apache.http.message.a("siua", new String(SiUa)));
        } else {
            headers.add(new com.dianping.apache.http.message.a("siua", ""));
        }
        return headers;
    }

}
