/*
 * Adapts the dataservice HttpService interface onto an NVDefaultNetworkService. exec and abort
 * cast their arguments and delegate to startRequest and cancelRequest. startRequest converts the
 * request with buildRequest, wraps the caller's callback in a RequestCallback, submits it, and
 * records it in callbacks keyed by the original request. When the network service reports finish
 * or failure, the RequestCallback turns the Response into ResponseHeaders with convertResponse,
 * notifies the caller and removes the entry. cancelRequest removes the entry itself and aborts the
 * underlying request, so callbacks is the state that starting, completing and cancelling share.
 */
package com.meituan.tripBiz.library.http;

import android.content.Context;
import android.util.Log;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpService implements com.dianping.dataservice.http.HttpService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor; every request submitted by startRequest and every abort
     * issued by cancelRequest goes through it.
     */
    private NVDefaultNetworkService networkService;

    /**
     * In-flight requests, keyed by the caller's request object through its equals and hashCode; an
     * entry lives from startRequest until finish, failure or cancelRequest, and while it exists
     * startRequest rejects the same request.
     */
    private ConcurrentHashMap<com.dianping.dataservice.http.HttpRequest2, RequestCallback> callbacks;
    private ResponseInterceptor responseInterceptor;

    private TrackingInterceptor trackingInterceptor;

    public HttpService(Context context) {
        Object[] args = {context};
        // As in every method here, a patch reported by PatchProxy takes over the call; in the
        // constructor that means none of the fields below are set.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6b628b911f580d84831abf4e38b502cd",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6b628b911f580d84831abf4e38b502cd");
            return;
        }
        this.callbacks = new ConcurrentHashMap<>();
        this.responseInterceptor = new ResponseInterceptor();
        this.trackingInterceptor = new TrackingInterceptor();
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        // Called on the builder before build(), so whatever it attaches applies to the service
        // built below.
        com.meituan.metrics.traffic.reflection.NvNetworkReflection.attach(builder);

        // Both interceptors are registered on the service, tracking first and then response
        // handling, so each request this service runs passes through them.
        this.networkService = builder
                .addInterceptor(trackingInterceptor)
                .addInterceptor(responseInterceptor)
                .enableMock(true)
                .build();
    }

    @Override
    public void exec(com.dianping.dataservice.DataRequest dataRequest, com.dianping.dataservice.HttpCallback callback) {
        // Only com.dianping.dataservice.http.HttpRequest2 requests are accepted. Any other request type fails
        // the cast with ClassCastException.
        startRequest((com.dianping.dataservice.http.HttpRequest2) dataRequest,
                (com.dianping.dataservice.HttpCallback<com.dianping.dataservice.http.HttpRequest2, com.dianping.dataservice.http.ResponseHeaders>) callback);
    }

    @Override
    public void abort(com.dianping.dataservice.DataRequest dataRequest, com.dianping.dataservice.HttpCallback callback,
            boolean mayInterruptIfRunning) {
        // The same casts as in exec apply: a request that is not an HttpRequest2 throws
        // ClassCastException before anything is cancelled.
        cancelRequest((com.dianping.dataservice.http.HttpRequest2) dataRequest,
                (com.dianping.dataservice.HttpCallback<com.dianping.dataservice.http.HttpRequest2, com.dianping.dataservice.http.ResponseHeaders>) callback,
                mayInterruptIfRunning);
    }

    public void startRequest(com.dianping.dataservice.http.HttpRequest2 request,
            com.dianping.dataservice.HttpCallback<com.dianping.dataservice.http.HttpRequest2, com.dianping.dataservice.http.ResponseHeaders> callback) {
        Object[] args = {request, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5f8d2fe4c2fdc3e78ffb598238eb93a6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5f8d2fe4c2fdc3e78ffb598238eb93a6");
            return;
        }
        // A request already present is logged and dropped, so its callback receives no call for
        // this attempt.
        if (!callbacks.containsKey(request)) {
            Request netRequest = buildRequest(request);
            // The RequestCallback keeps the original request, which is the map key and the value
            // passed back to the listener, and netRequest, which cancelRequest later hands to
            // abort.
            RequestCallback requestCallback = new RequestCallback(request, netRequest, callback);
            networkService.exec(netRequest, requestCallback);
            callbacks.put(request, requestCallback);
        } else {
            Log.e("http", "cannot exec duplicate request (same instance)");
        }
    }

    public void cancelRequest(com.dianping.dataservice.http.HttpRequest2 request,
            com.dianping.dataservice.HttpCallback<com.dianping.dataservice.http.HttpRequest2, com.dianping.dataservice.http.ResponseHeaders> callback,
            boolean mayInterruptIfRunning) {
        Object[] args = {request, callback, Byte.valueOf(mayInterruptIfRunning ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f69f1e8fed50c04e5ee785bec85eab44",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f69f1e8fed50c04e5ee785bec85eab44");
            return;
        }
        // Removing first means a later finish or failure callback finds no entry and its own
        // remove does nothing; an unknown or already completed request is simply ignored.
        RequestCallback requestCallback = callbacks.remove(request);
        if (requestCallback != null) {
            networkService.abort(requestCallback.nvRequest);
        }
    }

    /**
     * Translates the dataservice request into a network Request that carries url, method, input,
     * headers, timeout and the statistics flag.
     */
    public Request buildRequest(com.dianping.dataservice.http.HttpRequest2 request) {
        Object[] args = {request};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "27fbd17b8eb65a08e5645097d73da892",
                4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "27fbd17b8eb65a08e5645097d73da892");
        }
        HashMap<String, String> headers = new HashMap<>();

        // A null header list yields an empty map; when two entries share the same a() value, the
        // later one overwrites the earlier.
        if (request.headers() != null) {
            for (com.dianping.apache.http.a httpHeader : request.headers()) {
                headers.put(httpHeader.a(), httpHeader.b());
            }
        }

        boolean disableStatistics = false;
        // Only a BasicHttpRequest supplies this flag; any other request type keeps false, so
        // statistics stay enabled.
        if (request instanceof com.dianping.dataservice.http.BasicHttpRequest) {
            disableStatistics = ((com.dianping.dataservice.http.BasicHttpRequest) request).disableStatistics();
        }

        // The timeout is narrowed by the (int) cast, and the default cache type is set to DISABLED
        // for every request built here.
        return new Request.Builder()
                .url(request.url())
                .method(request.method())
                .input(request.input())
                .defaultCacheType(com.dianping.nvnetwork.cache.CacheType.DISABLED)
                .timeout((int) request.timeout())
                .disableStatistics(disableStatistics)
                .headers(headers)
                .build();
    }

    /**
     * Converts a network Response into the ResponseHeaders type the caller's listener takes,
     * carrying status code, result bytes, headers and error.
     */
    public com.dianping.dataservice.http.ResponseHeaders convertResponse(Response response) {
        Object[] args = {response};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "16bcbec98e6286f6bd8f38edbb55d78d",
                4611686018427387904L)) {
            return (com.dianping.dataservice.http.ResponseHeaders) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "16bcbec98e6286f6bd8f38edbb55d78d");
        }
        List<com.dianping.apache.http.a> headers = new ArrayList<>();

        // Each map entry becomes one header object built from its key and value; a null map gives
        // an empty header list.
        if (response.headers() != null) {
            for (Map.Entry<String, String> entry : response.headers().entrySet()) {
                headers.add(new com.dianping.apache.http.message.a(entry.getKey(), entry.getValue()));
            }
        }

        return new com.dianping.dataservice.http.impl.HttpResponse2(
                response.statusCode(),
                response.result(),
                headers,
                response.error());
    }

    /**
     * Forwards network events to the caller's listener. Start and progress events reach only
     * listeners that implement ProgressCallback.
     */
    private class RequestCallback implements com.dianping.nvnetwork.RequestCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Original request: the key in callbacks and the value passed to the listener in every
         * callback.
         */
        public com.dianping.dataservice.http.HttpRequest2 request;
        /**
         * Converted request, kept so cancelRequest can pass it to networkService.abort.
         */
        public Request nvRequest;
        public com.dianping.dataservice.HttpCallback<com.dianping.dataservice.http.HttpRequest2, com.dianping.dataservice.http.ResponseHeaders> listener;

        public RequestCallback(com.dianping.dataservice.http.HttpRequest2 request, Request nvRequest,
                com.dianping.dataservice.HttpCallback<com.dianping.dataservice.http.HttpRequest2, com.dianping.dataservice.http.ResponseHeaders> listener) {
            Object[] args = {HttpService.this, request, nvRequest, listener};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1f152f52d12f255f85f0f02f8216c25c",
                    6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1f152f52d12f255f85f0f02f8216c25c");
                return;
            }
            this.request = request;
            this.nvRequest = nvRequest;
            this.listener = listener;
        }

        @Override
        public void onRequestStart(Request netRequest) {
            Object[] args = {netRequest};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "aec9efd55ef9856f6eb2b5521fd68c27",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "aec9efd55ef9856f6eb2b5521fd68c27");
                return;
            }
            if (listener instanceof com.dianping.dataservice.ProgressCallback) {
                ((com.dianping.dataservice.ProgressCallback) listener).onRequestStart(request);
            }
        }

        @Override
        public void onRequestProgress(Request netRequest, int current, int total) {
            Object[] args = {netRequest, Integer.valueOf(current), Integer.valueOf(total)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d7ebdf3c26d2e9b8d2111217ba21a9b1",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d7ebdf3c26d2e9b8d2111217ba21a9b1");
                return;
            }
            if (listener instanceof com.dianping.dataservice.ProgressCallback) {
                ((com.dianping.dataservice.ProgressCallback) listener).onRequestProgress(request, current, total);
            }
        }

        @Override
        public void onRequestFinish(Request netRequest, Response response) {
            Object[] args = {netRequest, response};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c3d233ca680b3f7ba841aafa017b0a9a",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c3d233ca680b3f7ba841aafa017b0a9a");
                return;
            }
            // The listener runs before the entry is removed, so while it runs the request still
            // counts as in flight and a startRequest with the same request from inside it is
            // rejected; the entry is removed only if the listener returns normally.
            listener.onRequestFinish(request, convertResponse(response));
            callbacks.remove(request);
        }

        @Override
        public void onRequestFailed(Request netRequest, Response response) {
            Object[] args = {netRequest, response};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "75c76e541997127103bd129ec4bca9c7",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "75c76e541997127103bd129ec4bca9c7");
                return;
            }
            // Failure follows the same order as finish: the converted response, which may carry an
            // error, goes to onRequestFailed, and the entry is removed afterwards.
            listener.onRequestFailed(request, convertResponse(response));
            callbacks.remove(request);
        }
    }
}
