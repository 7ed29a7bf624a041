/*
 * Adds request and response timings to the map that AnalyseHttpClient stores in the HttpContext
 * under MT_NETWORK_ANA, and reports that map as a network event. The request step records when the
 * request is sent plus its method and URI; the response step records when the response arrives
 * and, for JSON bodies only, buffers the entity, adds end time, status code and body length, and
 * passes the map to MtAnalyzer's logEvent. Both steps do nothing when the context is null or holds
 * no HashMap under that key, so requests whose context lacks the map are not tracked.
 */
package com.meituan.android.common.analyse.mtanalyse.network;

import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

public class AnalyseHttpInterceptor implements org.apache.http.HttpRequestInterceptor, org.apache.http.HttpResponseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void process(org.apache.http.HttpRequest request, org.apache.http.protocol.HttpContext context) throws HttpException, IOException {

        Object[] objArr = {request, context};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f4bd13e2ba804700cabe7167fa337bdf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f4bd13e2ba804700cabe7167fa337bdf");
            return;
        }

        Object o = context == null ? null : context.getAttribute(AnalyseHttpClient.MT_NETWORK_ANA);
        if (o instanceof HashMap) {
            HashMap<String, Object> data = (HashMap<String, Object>) o;
            data.put("requestTime", System.currentTimeMillis());
            data.put("method", request.getRequestLine().getMethod());
            // URL stores whatever the request line carries as its URI, not an address rebuilt from
            // the target host.
            data.put("URL", request.getRequestLine().getUri());
        }
    }

    @Override
    public void process(org.apache.http.HttpResponse response, org.apache.http.protocol.HttpContext context) throws HttpException, IOException {
        Object[] objArr = {response, context};
        ChangeQuickRedirect changeQuickRedirect = AnalyseHttpInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a36d77efafa9efc3976d1d5166fabc8e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a36d77efafa9efc3976d1d5166fabc8e");
            return;
        }
        Object o = context == null ? null : context.getAttribute(AnalyseHttpClient.MT_NETWORK_ANA);
        if (o instanceof HashMap) {
            HashMap<String, Object> data = (HashMap<String, Object>) o;
            //response结束时间
            data.put("responseTime", System.currentTimeMillis());
            org.apache.http.HttpEntity entity = response.getEntity();
            // Without an entity or a Content-Type header nothing is logged, even though
            // responseTime is already in the map.
            if (entity == null || entity.getContentType() == null) {
                return;
            }
            //判断返回的json类型
            org.apache.http.HeaderElement[] codecs = entity.getContentType().getElements();
            for (org.apache.http.HeaderElement codec : codecs) {
                if (codec.getName().equalsIgnoreCase("application/json")) {
                    // BufferedHttpEntity reads a non-repeatable body into memory so its length is
                    // known and it can still be read; putting it on the response is needed because
                    // the original stream has now been consumed.
                    org.apache.http.entity.BufferedHttpEntity bufferedHttpEntity = new org.apache.http.entity.BufferedHttpEntity(entity);
                    response.setEntity(bufferedHttpEntity);
                    //结束时间
                    data.put("endTime", System.currentTimeMillis());
                    data.put("statusCode", response.getStatusLine().getStatusCode());
                    data.put("length", bufferedHttpEntity.getContentLength());
                    // Called after endTime, statusCode and length are in the map, so anything it
                    // adds is logged together with them.
                    attachOtherAnalyseInfo(data);
                    MtAnalyzer.getInstance().logEvent("network", data);
                    // Stops at the first element named application/json, so one response logs at
                    // most one event.
                    break;
                }
            }
        }
    }

    /**
     * Receives the metrics map just before logEvent; a subclass can override it to put further
     * entries into the logged map.
     */
    public void attachOtherAnalyseInfo(Map<String, Object> analyseInfo) {

    }
}
