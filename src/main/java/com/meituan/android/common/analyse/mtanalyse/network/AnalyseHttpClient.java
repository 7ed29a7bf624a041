/*
 * Wraps another HttpClient and stamps each request sent through an execute overload with a start
 * time before handing it on. Each execute overload makes sure an HttpContext exists, either the
 * caller's or a new BasicHttpContext, calls logStartTime to store a fresh HashMap holding
 * startTime under the MT_NETWORK_ANA key, and then calls the matching realClient overload with
 * that context. Because the same context travels with the request, code that runs inside the
 * wrapped client can read and extend the map. getParams and getConnectionManager delegate straight
 * to the wrapped client. Every method first checks PatchProxy.isSupport and, when it answers true,
 * returns the result of PatchProxy.accessDispatch instead of running its body.
 */
package com.meituan.android.common.analyse.mtanalyse.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.ResponseHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AnalyseHttpClient implements HttpClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and dereferenced without a null check in every method body that
     * is not redirected, so a null client shows up as a NullPointerException on the first
     * delegated call.
     */
    private HttpClient realClient;
    /**
     * Context attribute key shared with AnalyseHttpInterceptor, which looks up the same map under
     * it to add request and response timings.
     */
    public static final String MT_NETWORK_ANA = "mt_network_ana";

    /**
     * When the call is redirected through PatchProxy.accessDispatch, realClient is not assigned
     * here.
     */
    public AnalyseHttpClient(HttpClient client) {
        Object[] objArr = {client};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e2711645b7f96cb64b1b3fd14299c152", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e2711645b7f96cb64b1b3fd14299c152");
        } else {
            this.realClient = client;
        }
    }

    /**
     * Returns the wrapped client itself, so calls made on it directly skip the startTime stamping
     * done by the execute overloads.
     */
    public HttpClient getRealClient() {
        return realClient;
    }

    @Override
    public HttpParams getParams() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "603180988fc8cb5ee219c5693b4be1b6", 6917529027641081856L)) {
            return (HttpParams) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "603180988fc8cb5ee219c5693b4be1b6");
        } else {
            return realClient.getParams();
        }
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5381903b18d22e216f08e508b784e3c4", 6917529027641081856L)) {
            return (ClientConnectionManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5381903b18d22e216f08e508b784e3c4");
        } else {
            return realClient.getConnectionManager();
        }
    }

    /**
     * Puts a new map under MT_NETWORK_ANA every time, so a map left in a reused context is
     * replaced rather than extended; a context used for two requests ends up holding only the
     * second request's startTime. The context given is returned, but the callers here ignore it. A
     * null context would throw, which is why the overloads that accept one substitute a new
     * context first.
     */
    private HttpContext logStartTime(HttpContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "60321977b4ff0f50b5eb3e07a9c397db", 6917529027641081856L)) {
            return (HttpContext) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "60321977b4ff0f50b5eb3e07a9c397db");
        }
        HashMap<String, Object> analyseData = new HashMap<>();
        // Wall-clock milliseconds from System.currentTimeMillis; the interceptor's later
        // timestamps use the same clock, so differences give durations, e.g. startTime 1000 and
        // endTime 1250 mean 250 ms.
        analyseData.put("startTime", System.currentTimeMillis());
        context.setAttribute(MT_NETWORK_ANA, analyseData);
        return context;
    }

    /**
     * Overloads without a context parameter always start a new BasicHttpContext, so the map they
     * create is not reachable by the caller after execute returns.
     */
    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "752ff18ec4af3b7a6bddb3e4c49f1346", 6917529027641081856L)) {
            return (HttpResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "752ff18ec4af3b7a6bddb3e4c49f1346");
        } else {
            HttpContext httpContext = new BasicHttpContext();
            logStartTime(httpContext);
            return realClient.execute(request, httpContext);
        }
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException, ClientProtocolException {
        Object[] objArr = {request, context};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2d1f49ad9ca3a732ad3c8c1b655910e3", 6917529027641081856L)) {
            return (HttpResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2d1f49ad9ca3a732ad3c8c1b655910e3");
        } else {
            // A caller may pass null; a new BasicHttpContext is substituted so logStartTime has
            // somewhere to store the map. A supplied context is modified in place, and the caller
            // can read the MT_NETWORK_ANA map from it once execute returns.
            if (context == null) {
                context = new BasicHttpContext();
            }
            logStartTime(context);
            return realClient.execute(request, context);
        }
    }

    /**
     * Same flow as the request-only overload, with the target host passed to realClient unchanged
     * alongside the request.
     */
    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException, ClientProtocolException {
        Object[] objArr = {target, request};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5ee162e23014e07838e4c1282bd1b11f", 6917529027641081856L)) {
            return (HttpResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5ee162e23014e07838e4c1282bd1b11f");
        } else {
            HttpContext httpContext = new BasicHttpContext();
            logStartTime(httpContext);
            return realClient.execute(target, request, httpContext);
        }
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException, ClientProtocolException {
        Object[] objArr = {target, request, context};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "54e8fcc02c810d54aee3c4fb349cb315", 6917529027641081856L)) {
            return (HttpResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "54e8fcc02c810d54aee3c4fb349cb315");
        } else {
            if (context == null) {
                context = new BasicHttpContext();
            }
            logStartTime(context);
            return realClient.execute(target, request, context);
        }
    }

    /**
     * Generic overloads return whatever the handler produces; the start time is still stored in
     * the context passed along with the handler.
     */
    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException, ClientProtocolException {
        Object[] objArr = {request, handler};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e68e96ea9e7e8d187e14eef1e16ab433", 6917529027641081856L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e68e96ea9e7e8d187e14eef1e16ab433");
        } else {
            HttpContext httpContext = new BasicHttpContext();
            logStartTime(httpContext);
            return realClient.execute(request, handler, httpContext);
        }
    }

    /**
     * Null handling matches the other context-taking overloads: substitute a context, stamp it,
     * then delegate with the handler.
     */
    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException, ClientProtocolException {
        Object[] objArr = {request, handler, context};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58a261d9c6308642376485112712383b", 6917529027641081856L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "58a261d9c6308642376485112712383b");
        } else {
            if (context == null) {
                context = new BasicHttpContext();
            }
            logStartTime(context);
            return realClient.execute(request, handler, context);
        }
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException, ClientProtocolException {
        Object[] objArr = {target, request, handler};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a10165e12ece4f780df510372ecde259", 6917529027641081856L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a10165e12ece4f780df510372ecde259");
        } else {
            HttpContext httpContext = new BasicHttpContext();
            logStartTime(httpContext);
            return realClient.execute(target, request, handler, httpContext);
        }
    }

    /**
     * The fullest overload: target, request, handler and context all reach realClient, with the
     * context stamped first.
     */
    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException, ClientProtocolException {
        Object[] objArr = {target, request, handler, context};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5fcca9d2c4945a11f6a0c6b0d76b62d5", 6917529027641081856L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5fcca9d2c4945a11f6a0c6b0d76b62d5");
        } else {
            if (context == null) {
                context = new BasicHttpContext();
            }
            logStartTime(context);
            return realClient.execute(target, request, handler, context);
        }
    }
}
