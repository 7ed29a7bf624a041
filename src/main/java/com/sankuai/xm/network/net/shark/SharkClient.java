/*
 * NetworkClient backed by NVDefaultNetworkService. init builds the service from a builder that is
 * given a RequestInterceptor, and newCall hands out SharkCall objects sharing that service, but
 * only after init has finished. RequestInterceptor turns each outgoing Request into a
 * NetworkRequest, runs the client's NetworkInterceptors on it in list order and rebuilds the
 * Request from the result. It then attaches a ResponseMapper, which runs the same interceptors in
 * reverse order on the reply. init must run before newCall, which returns null until then.
 */
package com.sankuai.xm.network.net.shark;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.m;
import com.dianping.nvnetwork.n;
import com.meituan.metrics.traffic.reflection.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetworkCall;
import com.sankuai.xm.network.net.NetworkClient;
import com.sankuai.xm.network.net.NetworkRequest;
import com.sankuai.xm.network.net.config.ClientConfig;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

import rx.functions.Func1;

public class SharkClient extends NetworkClient {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Built once in init and shared by every SharkCall that newCall creates.
     */
    private NVDefaultNetworkService networkService;
    /**
     * volatile, and written after networkService, so a thread that reads true in newCall also sees
     * the built service.
     */
    private volatile boolean initialized;
    private volatile boolean connected;

    public SharkClient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e20175e80554d708554bb47e83c32a36", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e20175e80554d708554bb47e83c32a36");
            return;
        }
        this.initialized = false;
        this.connected = false;
    }

    @Override
    public void init(Context context, ClientConfig clientConfig) {
        Object[] objArr = {context, clientConfig};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f7ee14f1d959969c3c253eccf58f92f7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f7ee14f1d959969c3c253eccf58f92f7");
            return;
        }
        Logger2.log("SharkClient::init");
        // config and service are fields inherited from NetworkClient, copied from clientConfig.
        this.config = clientConfig.config;
        this.service = clientConfig.service;
        // The builder is given the application context rather than the context passed in.
        NVDefaultNetworkService.a serviceBuilder = new NVDefaultNetworkService.a(context.getApplicationContext());
        e.a(serviceBuilder);
        // The builder receives a new RequestInterceptor together with serviceConfig and
        // executorConfig from clientConfig.
        NVDefaultNetworkService.a addInterceptor = serviceBuilder.a(new RequestInterceptor()).a(clientConfig.serviceConfig).b(clientConfig.executorConfig);
        this.networkService = addInterceptor.a();
        // Set last, so newCall cannot return a SharkCall with a null service.
        this.initialized = true;
    }

    @Override
    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public NetworkCall newCall(NetworkRequest networkRequest) {
        Object[] objArr = {networkRequest};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96f3190236297a17aa11ce8c9d6a3dbc", 6917529027641081856L)) {
            return (NetworkCall) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96f3190236297a17aa11ce8c9d6a3dbc");
        } else if (this.initialized) {
            return new SharkCall(this, this.networkService, networkRequest);
        } else {
            Logger2.log("SharkCall::netCall is not init");
            return null;
        }
    }

    /**
     * Connects the Request type to this client's NetworkInterceptor list for each outgoing
     * request.
     */
    class RequestInterceptor implements n {
        public static ChangeQuickRedirect quickRedirect;

        public RequestInterceptor() {
            Object[] objArr = {SharkClient.this};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "88273949cb5a0ced1d41abddb9af577a", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "88273949cb5a0ced1d41abddb9af577a");
            }
        }

        @Override
        public rx.d<m> intercept(n.a chain) {
            Object[] objArr = {chain};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b7bef78051c90d4f7b07973e774da574", 6917529027641081856L)) {
                return (rx.d) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b7bef78051c90d4f7b07973e774da574");
            }
            Request request = chain.a();
            NetworkRequest netRequest = new NetworkRequest();
            netRequest.setHeaders(request.e());
            netRequest.setUrl(request.h());
            netRequest.setBody(request.j());
            netRequest.setTimeoutMillis((long) request.i());
            netRequest.setRetryCount((long) request.i());
            // A method name other than these four leaves the type unset here.
            if ("GET".equals(request.g())) {
                netRequest.setType(0);
            } else if ("POST".equals(request.g())) {
                netRequest.setType(1);
            } else if ("PUT".equals(request.g())) {
                netRequest.setType(2);
            } else if ("DELETE".equals(request.g())) {
                netRequest.setType(3);
            }
            // Interceptors run in list order, each one getting the previous one's output, and null
            // entries are skipped. With the list A, null, B the result is B(A(request)).
            List<NetworkInterceptor> interceptors = getInterceptors();
            int size = interceptors.size();
            NetworkRequest respRequest = netRequest;
            for (int i = 0; i < size; i++) {
                NetworkClient.NetworkInterceptor networkInterceptor = interceptors.get(i);
                if (networkInterceptor != null) {
                    respRequest = networkInterceptor.interceptRequest(respRequest);
                }
            }
            // The check comes after the loop, so once one interceptor returns null, the later ones
            // are called with null. The method then returns null instead of going on.
            if (respRequest == null) {
                Logger2.log("SharkCall::intercept netRequest is null");
                return null;
            }
            // 重新包装一下Request对象
            Request.Builder newRequest = new Request.Builder(request);
            // The headers must be a HashMap at runtime, or the cast throws ClassCastException.
            newRequest.headers((HashMap) respRequest.getHeaders()).url(respRequest.getUrl());
            // A type outside 0 to 3 sets no method on the builder.
            switch (respRequest.getType()) {
                case 0:
                    newRequest.method("GET");
                    break;
                case 1:
                    newRequest.method("POST");
                    break;
                case 2:
                    newRequest.method("PUT");
                    break;
                case 3:
                    newRequest.method("DELETE");
                    break;
            }
            newRequest.timeout((int) netRequest.getTimeoutMillis());
            // With a null body no input is set here, and body bytes use the platform default
            // charset.
            if (respRequest.getBody() != null) {
                newRequest.input(new ByteArrayInputStream(respRequest.getBody().getBytes()));
            }
            // ResponseMapper is given respRequest, so response interceptors see the request as the
            // request interceptors left it.
            return chain.a(newRequest.build()).f(new ResponseMapper(respRequest));
        }
    }

    /**
     * RxJava Func1 that lets the client's interceptors inspect and replace each reply.
     */
    class ResponseMapper implements Func1 {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Request passed to every interceptResponse call together with the reply.
         */
        private NetworkRequest request;

        public ResponseMapper(NetworkRequest networkRequest) {
            Object[] objArr = {SharkClient.this, networkRequest};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b7ad113e0fa49279e37de270a4474f24", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b7ad113e0fa49279e37de270a4474f24");
            } else {
                this.request = networkRequest;
            }
        }

        @Override
        public Object call(Object response) {
            // Func1 is used raw, so the argument is cast, and any other type throws
            // ClassCastException.
            return mapResponse((m) response);
        }

        public m mapResponse(m response) {
            Object[] objArr = {response};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "15f5e08972c35b5ca55ffb4bea1e1817", 6917529027641081856L)) {
                return (m) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "15f5e08972c35b5ca55ffb4bea1e1817");
            }
            // 可以查看header和body
            NetRequest netResponse = new NetRequest();
            netResponse.setPriority(response.statusCode());
            netResponse.setBody(response.error() != null ? response.error().toString() : "");
            netResponse.setPriority(response.statusCode());
            netResponse.setHeaders(response.headers());
            netResponse.setUrl(response.result() != null ? new String(response.result()) : "");
            List<NetworkClient.NetworkInterceptor> interceptors = getInterceptors();
            // Runs from last to first, the reverse of the request order, so with the list A, B the
            // result is A(B(response)).
            for (int i = getInterceptors().size() - 1; i >= 0; i--) {
                NetworkClient.NetworkInterceptor networkInterceptor = interceptors.get(i);
                if (networkInterceptor != null) {
                    netResponse = networkInterceptor.interceptResponse(this.request, netResponse);
                }
            }
            // As with requests, interceptors after one that returns null still run and receive
            // null.
            if (netResponse == null) {
                Logger2.log("SharkCall::intercept netResponse is null");
                return null;
            }
            // The builder starts from the original reply and is given netResponse's priority, url
            // bytes and headers. The body field, which holds the error text, is not passed back.
            m.a newBuilder = new m.a(response);
            newBuilder.b(netResponse.getPriority());
            if (netResponse.getUrl() != null) {
                newBuilder.a(netResponse.getUrl().getBytes());
            }
            // The headers must be a HashMap at runtime, or the cast throws ClassCastException.
            newBuilder.a((HashMap) netResponse.getHeaders());
            return newBuilder.a();
        }
    }
}
