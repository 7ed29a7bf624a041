package com.dianping.dataservice.mapi.impl;

import android.content.Context;

import com.dianping.archive.DPObject;
import com.dianping.archive.Unarchiver;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.http.FormBody2;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestBuilder;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.h;
import com.dianping.dataservice.mapi.i;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestCallback;
import com.dianping.nvnetwork.Response;

import com.dianping.apache.http.a;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends MAPI requests through the NV network service. Each request carries the headers of the
 * registered header provider (h) and then its own; transferRequest, then a MapiRequestBuilder's
 * processors, may rewrite the outgoing request. A request that is still running cannot be sent
 * again, and an aborted one gets no callback.
 */
public class DefaultMApiService implements MApiService {
    private final NVNetworkService network;
    private final Map<MapiRequest, Request> running = new ConcurrentHashMap<>();

    public DefaultMApiService(Context context) {
        this.network = new NVDefaultNetworkService.Builder(context).build();
    }

    /**
     * Hook for subclasses: the request as it goes out.
     */
    public Request transferRequest(Request request) {
        return request;
    }

    @Override
    public void exec(final MapiRequest request, final HttpCallback<MapiRequest, MapiResponse> callback) {
        if (running.containsKey(request)) {
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        i provider = h.a();
        if (provider != null && provider.c() != null) {
            putAll(headers, provider.c());
        }
        if (request.headers() != null) {
            putAll(headers, request.headers());
        }
        if (request.getContentStream() instanceof FormBody2 && !headers.containsKey("Content-Type")) {
            headers.put("Content-Type", "application/x-www-form-urlencoded");
        }
        if (request.isGzipped()) {
            headers.put("Content-Encoding", "gzip");
        }
        Request outgoing = transferRequest(new Request.Builder().url(request.url()).method(request.method())
                .input(request.getContentStream()).headers(headers).timeout((int) request.timeout()).build());
        if (request instanceof MapiRequestBuilder) {
            outgoing = ((MapiRequestBuilder) request).process(outgoing);
        }
        running.put(request, outgoing);
        network.exec(outgoing, new RequestCallback() {
            @Override
            public void onRequestFinish(Request sent, Response response) {
                if (running.remove(request) != null) {
                    callback.onRequestFinish(request, toMapiResponse(response));
                }
            }

            @Override
            public void onRequestFailed(Request sent, Response response) {
                if (running.remove(request) != null) {
                    callback.onRequestFailed(request, toMapiResponse(response));
                }
            }
        });
    }

    @Override
    public void abort(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback, boolean mayInterruptIfRunning) {
        Request outgoing = running.remove(request);
        if (outgoing != null) {
            network.abort(outgoing);
        }
    }

    public static Object decode(byte[] body) {
        if (body == null) {
            return null;
        }
        byte[] data = body;
        try {
            data = MApiDecryptor.decrypt(body);
            if (data.length > 0 && (data[0] == 'O' || data[0] == 'A')) {
                Object value = new Unarchiver(data).readValue();
                if (value instanceof Object[]) {
                    Object[] items = (Object[]) value;
                    DPObject[] objects = new DPObject[items.length];
                    System.arraycopy(items, 0, objects, 0, items.length);
                    return objects;
                }
                return value;
            }
        } catch (Exception e) {
            // not an archive: the bytes are the result
        }
        return data;
    }

    private static void putAll(Map<String, String> headers, List<a> pairs) {
        for (a pair : pairs) {
            headers.put(pair.a(), pair.b());
        }
    }

    /**
     * A successful response's result is its body decoded from the archive form (a DPObject, or a
     * DPObject[] for an array), gunzipped first when it is gzip; a body that is no archive stays
     * bytes. A failed response has no result and carries its error.
     */
    static MapiResponse toMapiResponse(Response response) {
        List<a> headers = new ArrayList<>();
        if (response.headers() != null) {
            for (Map.Entry<String, String> header : response.headers().entrySet()) {
                headers.add(new com.dianping.apache.http.message.a(header.getKey(), header.getValue()));
            }
        }
        if (response.isSuccess()) {
            return new MapiErrorFactory(response.statusCode(), decode(response.result()), headers, response.result(), null);
        }
        Object error = response.error() != null ? response.error() : "http status " + response.statusCode();
        return new MapiErrorFactory(response.statusCode(), null, headers, response.result(), error);
    }
}
