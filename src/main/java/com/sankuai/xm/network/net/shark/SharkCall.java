/*
 * Turns a NetworkRequest into a Request for NVDefaultNetworkService, runs it synchronously and
 * copies the reply into a NetRequest. executeSync first fills a missing timeout and retry count
 * from the owning NetworkClient, then calls buildRequest, then networkService.execSync, then
 * toNetworkResponse. The two static helpers keep no state and can be used without a SharkCall.
 * Every method except isAsync first asks PatchProxy.isSupport and, when it answers yes, returns
 * what accessDispatch gives instead of running its own body.
 */
package com.sankuai.xm.network.net.shark;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.m;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetworkCall;
import com.sankuai.xm.network.net.NetworkClient;
import com.sankuai.xm.network.net.NetworkRequest;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public class SharkCall implements NetworkCall {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Source of the default timeout and retry count that executeSync uses when the request leaves
     * them unset.
     */
    private NetworkClient client;
    /**
     * executeSync changes this object in place, so the caller's NetworkRequest keeps any defaults
     * filled in here.
     */
    private NetworkRequest requestParams;
    private NVDefaultNetworkService networkService;

    public SharkCall(NetworkClient client, NVDefaultNetworkService networkService, NetworkRequest requestParams) {
        Object[] objArr = {client, networkService, requestParams};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When a patch takes over, the body is skipped and all three fields stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d3048fdf9b87b11f9f43c84e9cb9473e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d3048fdf9b87b11f9f43c84e9cb9473e");
            return;
        }
        this.client = client;
        this.networkService = networkService;
        this.requestParams = requestParams;
    }

    @Override
    public NetRequest executeSync() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "374c86487236d04745d8060aa07463f5", 6917529027641081856L)) {
            return (NetRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "374c86487236d04745d8060aa07463f5");
        }
        // The null check is logged before networkService is used.
        Logger2.log("SharkCall::executeSync mNetworkService is null ? " + (networkService == null) + " url " + requestParams.getUrl());
        // A zero or negative value counts as unset: with a timeout of 0 and a client timeout of
        // 15000, the request gets 15000, while a timeout of 3000 stays 3000.
        if (requestParams.getTimeoutMillis() <= 0) {
            requestParams.setTimeoutMillis(client.getTimeoutMillis());
        }
        if (requestParams.getRetryCount() <= 0) {
            requestParams.setRetryCount(client.getRetryCount());
        }
        // buildRequest reads the timeout but not the retry count.
        Request request = buildRequest(requestParams);
        return toNetworkResponse(networkService.execSync(request));
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    /**
     * Copies the caller's headers into a new map and adds fixed ones. Types 0 to 3 pick GET, POST,
     * PUT and DELETE, and only POST and PUT carry a body.
     */
    public static Request buildRequest(NetworkRequest requestParams) {
        Object[] objArr = {requestParams};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f869cfc6ddd5cf9e481d069a03730c61", 6917529027641081856L)) {
            return (Request) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f869cfc6ddd5cf9e481d069a03730c61");
        }
        Request.Builder builder = new Request.Builder();
        Request request = null;
        HashMap hashMap = new HashMap();
        if (requestParams.getHeaders() != null) {
            hashMap.putAll(requestParams.getHeaders());
        }
        // These puts come after putAll, so they replace any Accept-Charset or Content-Type the
        // caller supplied.
        hashMap.put("Accept-Charset", "UTF-8");
        hashMap.put("Content-Type", "application/json");
        // Set only when missing, so a Connection header from the caller is kept.
        if (!hashMap.containsKey("Connection")) {
            hashMap.put("Connection", "Keep-Alive");
        }
        ByteArrayInputStream byteArrayInputStream = null;
        // A type outside 0 to 3 matches no case, and the method returns null.
        switch (requestParams.getType()) {
            case 0:
                // The long timeout is narrowed to int, and any body set on the request is not sent
                // for GET.
                request = new Request.Builder().url(requestParams.getUrl()).headers(hashMap).method("GET").timeout((int) requestParams.getTimeoutMillis()).build();
                break;
            case 1:
                if (requestParams.getBody() != null) {
                    // The length counts bytes in the platform default charset, so a body of {}
                    // gives "2". A null body sends neither a Content-Length header nor an input
                    // stream.
                    hashMap.put("Content-Length", requestParams.getBody().toString().getBytes().length + "");
                    byteArrayInputStream = new ByteArrayInputStream(requestParams.getBody().getBytes());
                }
                request = builder.url(requestParams.getUrl()).headers(hashMap).input(byteArrayInputStream).method("POST").timeout((int) requestParams.getTimeoutMillis()).build();
                break;
            case 2:
                if (requestParams.getBody() != null) {
                    hashMap.put("Content-Length", requestParams.getBody().toString().getBytes().length + "");
                    byteArrayInputStream = new ByteArrayInputStream(requestParams.getBody().getBytes());
                }
                request = builder.headers(hashMap).input(byteArrayInputStream).url(requestParams.getUrl()).method("PUT").timeout((int) requestParams.getTimeoutMillis()).build();
                break;
            case 3:
                request = builder.url(requestParams.getUrl()).headers(hashMap).method("DELETE").timeout((int) requestParams.getTimeoutMillis()).build();
                break;
        }
        return request;
    }

    /**
     * Reuses NetRequest fields to carry the reply. The value of statusCode() goes into priority,
     * headers are copied as they are, result() bytes become the url text and error() text becomes
     * the body, with "" standing in for a null in either of the last two.
     */
    public static NetRequest toNetworkResponse(m response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d85b9995893b5bb72b7cf210b4a0de13", 6917529027641081856L)) {
            return (NetRequest) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d85b9995893b5bb72b7cf210b4a0de13");
        }
        NetRequest netRequest = new NetRequest();
        netRequest.setPriority(response.statusCode());
        netRequest.setHeaders(response.headers());
        // new String(byte[]) decodes with the platform default charset.
        netRequest.setUrl(response.result() != null ? new String(response.result()) : "");
        netRequest.setBody(response.error() != null ? response.error().toString() : "");
        netRequest.setRetryCount(response.c);
        return netRequest;
    }
}
