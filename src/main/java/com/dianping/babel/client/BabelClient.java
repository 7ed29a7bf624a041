/*
 * Runs MApi requests through a cache layer chosen by each request's options, offering both RxJava
 * observables and a callback entry point. request() hands work to requestWithCache, which takes
 * one of two paths. For NORMAL, HOURLY, DAILY and SERVICE policies the CacheRouter is read first
 * and the network is used only when the cached entry is invalid. For other policies the network
 * goes first, and CRITICAL requests fall back to the cache when the service reports a failure.
 * Each successful network response is also posted to the handler, which passes it to
 * cache.validate together with its converted request.
 */
package com.dianping.babel.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dianping.MapiRequestHolder;
import com.dianping.babel.CacheRequest;
import com.dianping.babel.CacheResponse;
import com.dianping.babel.cache.CachePolicy;
import com.dianping.babel.cache.CacheRouter;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.http.HttpRequest2;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.impl.MapiErrorFactory;
import com.dianping.dataservice.mapi.impl.ResultParser;
import com.dianping.util.LooperUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BabelClient {

    /**
     * Runs the actual network calls inside createRequestObservable.
     */
    private MApiService service;
    /**
     * Built from the constructor's context; read by requestWithCache and fed new responses by the
     * handler.
     */
    private CacheRouter cache;
    /**
     * Consulted by request(): a request already present as a key is skipped entirely, and its
     * callback is never called.
     */
    private ConcurrentHashMap<HttpRequest2, HttpCallback> pendingRequests;
    private Handler handler;

    /**
     * Error response with status -1 and message "error", built once in the constructor.
     */
    public MapiResponse emptyResponse;

    public BabelClient(MApiService service, Context context) {
        // When the patch redirect supports this constructor, the call is handed to it and none of
        // the fields below are set.
        if (PatchProxy.isSupport(new Object[]{service, context}, this, patchRedirect, false, "20e22857e4319b4c19ce899454b5117c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{service, context}, this, patchRedirect, false, "20e22857e4319b4c19ce899454b5117c");
            return;
        }
        pendingRequests = new ConcurrentHashMap<HttpRequest2, HttpCallback>();
        // Bound to LooperUtils.getLooper(), so cache.validate runs on that looper's thread rather
        // than on the thread that delivered the network result.
        handler = new Handler(LooperUtils.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "d99820d36bc78cbeb0de87d5883c338e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "d99820d36bc78cbeb0de87d5883c338e");
                    return;
                }
                if (msg.getData() != null) {
                    // The payload travels in msg.obj as the MessageData posted by deliverResult.
                    MessageData data = (MessageData) msg.obj;
                    cache.validate(data.request, data.response);
                }
            }
        };
        emptyResponse = new MapiErrorFactory(-1, null, null, null, "error");
        this.service = service;
        // Assigned after the handler is created; this is harmless because handleMessage reads the
        // field only when a message arrives, which happens after construction.
        this.cache = new CacheRouter(context);
    }

    /**
     * Builds the CacheRequest once and uses its policy to pick the strategy. For example, HOURLY
     * options map to CachePolicy.HOURLY and take the cache-first branch, while CRITICAL options
     * take the network-first branch with cache fallback.
     */
    private Observable<MapiResponse> requestWithCache(final MapiRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "a460acec4e982f465a6e177187128b59", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "a460acec4e982f465a6e177187128b59");
        }
        final CacheRequest cacheRequest;
        // A holder gets its policy from holder.getRequest(), while other requests use
        // getOptions().
        if (request instanceof MapiRequestHolder) {
            cacheRequest = toCacheRequestFromHolder((MapiRequestHolder) request);
        } else {
            cacheRequest = convertRequest(request);
        }
        // DISABLED, CRITICAL and any options that toCachePolicy maps to DISABLED skip this branch
        // and go straight to the network.
        if (cacheRequest.getCachePolicy() == CachePolicy.NORMAL || cacheRequest.getCachePolicy() == CachePolicy.HOURLY
                || cacheRequest.getCachePolicy() == CachePolicy.DAILY || cacheRequest.getCachePolicy() == CachePolicy.SERVICE) {
            // 先读取缓存，缓存无效时再发起网络请求
            return Observable.defer(new Func0<Observable<MapiResponse>>() {

                @Override
                public Observable<MapiResponse> call() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9ebfd48284890909e6a48cc19251493a", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9ebfd48284890909e6a48cc19251493a");
                    }
                    return cache.load(cacheRequest).flatMap(new Func1<CacheResponse, Observable<MapiResponse>>() {

                        @Override
                        public Observable<MapiResponse> call(CacheResponse cacheResponse) {
                            if (PatchProxy.isSupport(new Object[]{cacheResponse}, this, patchRedirect, false, "74997c06185bac42c152ec90addf027e", 4611686018427387904L)) {
                                return (Observable) PatchProxy.accessDispatch(new Object[]{cacheResponse}, this, patchRedirect, false, "74997c06185bac42c152ec90addf027e");
                            }
                            if (cacheResponse.isValid()) {
                                return Observable.just(convertCachedResponse(cacheResponse));
                            } else {
                                // An invalid or missing entry falls through to the network, and
                                // that result later reaches the cache through the handler.
                                return createRequestObservable(request);
                            }
                        }
                    });
                }
            });
        } else {
            // 请求失败且为 CRITICAL 时尝试从缓存中获取数据
            final CacheRequest fallbackRequest = cacheRequest;
            return createRequestObservable(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends MapiResponse>>() {

                @Override
                public Observable<? extends MapiResponse> call(final Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{t}, this, patchRedirect, false, "15477cb83a4f5c03354d5761540d0176", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[]{t}, this, patchRedirect, false, "15477cb83a4f5c03354d5761540d0176");
                    }
                    // Only service-reported failures, which deliverError wraps in
                    // ResponseException, trigger the fallback. Other throwables, and failures of
                    // requests that are not CRITICAL, pass through unchanged. A CRITICAL failure
                    // with a valid cache entry reaches the caller as onRequestFinish with the
                    // cached response.
                    if (t instanceof ResponseException && request.getOptions() == MapiRequestOptions.CRITICAL) {
                        return cache.load(fallbackRequest).flatMap(new Func1<CacheResponse, Observable<MapiResponse>>() {

                            @Override
                            public Observable<MapiResponse> call(CacheResponse cacheResponse) {
                                if (PatchProxy.isSupport(new Object[]{cacheResponse}, this, patchRedirect, false, "8eb04890a44cde2320e4e410bbec1f1c", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{cacheResponse}, this, patchRedirect, false, "8eb04890a44cde2320e4e410bbec1f1c");
                                }
                                if (cacheResponse.isValid()) {
                                    return Observable.just(convertCachedResponse(cacheResponse));
                                } else {
                                    // An unusable cache entry re-raises the original network
                                    // error, not a cache error.
                                    return Observable.error(t);
                                }
                            }
                        });
                    }
                    return Observable.error(t);
                }
            });
        }
    }

    /**
     * Results arrive on the Android main thread through the callback. A request whose key is
     * already in pendingRequests returns without doing anything.
     */
    public void request(final MapiRequest request, final HttpCallback<MapiRequest, MapiResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{request, callback}, this, patchRedirect, false, "c06b8f06ef7802e458f0660d75e5aefc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, callback}, this, patchRedirect, false, "c06b8f06ef7802e458f0660d75e5aefc");
            return;
        }
        if (!pendingRequests.containsKey(request)) {
            requestWithCache(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MapiResponse>() {

                        @Override
                        public void call(MapiResponse response) {
                            if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "0d6bf799c21517a45d778751698b3581", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "0d6bf799c21517a45d778751698b3581");
                                return;
                            }
                            callback.onRequestFinish(request, response);
                        }
                    }, new Action1<Throwable>() {

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "274c3609a3a8cb0b9afb9eb26c1e2163", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "274c3609a3a8cb0b9afb9eb26c1e2163");
                                return;
                            }
                            MapiResponse response = null;
                            // Service failures carry their own MapiResponse. Any other throwable
                            // is wrapped into a status -1 error response so that onRequestFailed
                            // always gets a response object.
                            if (throwable instanceof ResponseException) {
                                response = ((ResponseException) throwable).response;
                            } else {
                                response = new MapiErrorFactory(-1, null, null, null, throwable);
                            }
                            callback.onRequestFailed(request, response);
                        }
                    });
        }
    }

    /**
     * The observable is cold, so each subscription calls service.exec once. Subscribing to it
     * directly skips the cache lookup, but successful results are still posted to the cache
     * through the handler.
     */
    public Observable<MapiResponse> createRequestObservable(final MapiRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "54d9ef024c64f87cdb56c11d001b53ec", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "54d9ef024c64f87cdb56c11d001b53ec");
        }
        return Observable.create(new Observable.OnSubscribe<MapiResponse>() {

            @Override
            public void call(final Subscriber<? super MapiResponse> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, patchRedirect, false, "217b67f6ebc89d35e8f20bd721ca843d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, patchRedirect, false, "217b67f6ebc89d35e8f20bd721ca843d");
                    return;
                }
                service.exec(request, new HttpCallback<MapiRequest, MapiResponse>() {

                    @Override
                    public void onRequestFinish(MapiRequest request, MapiResponse response) {
                        deliverResult(request, response);
                    }

                    @Override
                    public void onRequestFailed(MapiRequest request, MapiResponse response) {
                        deliverError(request, response);
                    }

                    public void deliverResult(MapiRequest request, MapiResponse response) {
                        if (PatchProxy.isSupport(new Object[]{request, response}, this, patchRedirect, false, "15de881fcc41012c32d811a205fea647", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{request, response}, this, patchRedirect, false, "15de881fcc41012c32d811a205fea647");
                            return;
                        }
                        // The cache update is queued before the response is emitted, and
                        // onCompleted follows a single onNext.
                        handler.sendMessage(handler.obtainMessage(0, new MessageData(convertRequest(request), convertResponse(response))));
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    public void deliverError(MapiRequest request, MapiResponse response) {
                        if (PatchProxy.isSupport(new Object[]{request, response}, this, patchRedirect, false, "4e28df7920c4da6c29f1b8a47c670ff8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{request, response}, this, patchRedirect, false, "4e28df7920c4da6c29f1b8a47c670ff8");
                            return;
                        }
                        // Wrapping the response lets the fallback in requestWithCache and the
                        // error handler in request() recover it from the throwable.
                        subscriber.onError(new ResponseException(response));
                    }
                });
            }
        });
    }

    /**
     * Rebuilds an MApi response from a cache entry, turning the header map into a list of
     * key/value pairs and copying status, raw body, error, cache-hit flag and content length.
     */
    private MapiResponse convertCachedResponse(CacheResponse cacheResponse) {
        if (PatchProxy.isSupport(new Object[]{cacheResponse}, this, patchRedirect, false, "6ead7d6868c98b3f7a8eaf042edb2704", 4611686018427387904L)) {
            return (MapiResponse) PatchProxy.accessDispatch(new Object[]{cacheResponse}, this, patchRedirect, false, "6ead7d6868c98b3f7a8eaf042edb2704");
        }
        List<com.dianping.apache.http.a> headers = new ArrayList<com.dianping.apache.http.a>();
        if (cacheResponse.getHeaders() != null) {
            for (Map.Entry<String, String> e : cacheResponse.getHeaders().entrySet()) {
                headers.add(new com.dianping.apache.http.message.a(e.getKey(), e.getValue()));
            }
        }
        // Result data is parsed only when present; without it the response carries a null result.
        Object result = cacheResponse.getResultData() != null ? ResultParser.parse(cacheResponse.getResultData()) : null;
        return new MapiErrorFactory(cacheResponse.getStatusCode(), result, headers, cacheResponse.getRawBody(), cacheResponse.getError(), cacheResponse.isCacheHit(), cacheResponse.getContentLength());
    }

    /**
     * Produces the CacheResponse handed to cache.validate. Headers are collapsed into a map keyed
     * by header.a(), so a later header with the same a() value replaces an earlier one.
     */
    private CacheResponse convertResponse(MapiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "1d7bb0fb7e0300c0b1384b93172abf10", 4611686018427387904L)) {
            return (CacheResponse) PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "1d7bb0fb7e0300c0b1384b93172abf10");
        }
        HashMap<String, String> headers = new HashMap<String, String>();
        if (response.getHeaders() != null) {
            for (com.dianping.apache.http.a header : response.getHeaders()) {
                headers.put(header.a(), header.b());
            }
        }
        return new CacheResponse(response.getCount(), response.getRawBody(), headers, response.getRawBody(), response.getResult(), response.isCacheHit(), response.getContentLength());
    }

    /**
     * Used both for cache lookup of plain requests and for the request paired with each network
     * response in deliverResult. The headers collapse the same way as in convertResponse.
     */
    private CacheRequest convertRequest(MapiRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "a0e9041e6245d7fe6712900bf6e90c1b", 4611686018427387904L)) {
            return (CacheRequest) PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "a0e9041e6245d7fe6712900bf6e90c1b");
        }
        HashMap<String, String> headers = new HashMap<String, String>();
        if (request.headers() != null) {
            for (com.dianping.apache.http.a header : request.headers()) {
                headers.put(header.a(), header.b());
            }
        }
        return new CacheRequest(request.url(), request.method(), headers, request.timeout(), request.getContentStream(), toCachePolicy(request.getOptions()));
    }

    private CacheRequest toCacheRequestFromHolder(MapiRequestHolder<?> holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, patchRedirect, false, "692d92eeab71afe8cb462d320e4dceba", 4611686018427387904L)) {
            return (CacheRequest) PatchProxy.accessDispatch(new Object[]{holder}, this, patchRedirect, false, "692d92eeab71afe8cb462d320e4dceba");
        }
        HashMap<String, String> headers = new HashMap<String, String>();
        if (holder.headers() != null) {
            for (com.dianping.apache.http.a header : holder.headers()) {
                headers.put(header.a(), header.b());
            }
        }
        return new CacheRequest(holder.url(), holder.method(), headers, holder.timeout(), holder.getContentStream(), toCachePolicy(holder.getRequest()));
    }

    /**
     * Maps the six known options one to one; any other value, including null, becomes DISABLED and
     * therefore takes the network-first path.
     */
    private CachePolicy toCachePolicy(MapiRequestOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, patchRedirect, false, "f99b27f89a2fa74636d894f5dacdfea6", 4611686018427387904L)) {
            return (CachePolicy) PatchProxy.accessDispatch(new Object[]{options}, this, patchRedirect, false, "f99b27f89a2fa74636d894f5dacdfea6");
        }
        if (options == MapiRequestOptions.DISABLED) {
            return CachePolicy.DISABLED;
        } else if (options == MapiRequestOptions.NORMAL) {
            return CachePolicy.NORMAL;
        } else if (options == MapiRequestOptions.HOURLY) {
            return CachePolicy.HOURLY;
        } else if (options == MapiRequestOptions.DAILY) {
            return CachePolicy.DAILY;
        } else if (options == MapiRequestOptions.CRITICAL) {
            return CachePolicy.CRITICAL;
        } else if (options == MapiRequestOptions.SERVICE) {
            return CachePolicy.SERVICE;
        } else {
            return CachePolicy.DISABLED;
        }
    }

    /**
     * Pairs a converted request and response so that both can travel in a single Message.obj.
     */
    private static class MessageData {

        public CacheRequest request;
        public CacheResponse response;

        public MessageData(CacheRequest request, CacheResponse response) {
            this.request = request;
            this.response = response;
        }
    }

    /**
     * Carries the failed MapiResponse through the Rx error channel.
     */
    class ResponseException extends Exception {
        public MapiResponse response;

        public ResponseException(MapiResponse response) {
            this.response = response;
        }
    }

    /**
     * Null unless a patch is installed; it is consulted at the start of each guarded method.
     */
    public static ChangeQuickRedirect patchRedirect;
}
