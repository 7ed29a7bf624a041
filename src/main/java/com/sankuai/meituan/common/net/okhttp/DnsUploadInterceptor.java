/*
 * Resolves the host of each outgoing request and hands the host with its resolved address list to
 * a monitoring uploader, then lets the request continue down the OkHttp chain. The uploader is
 * fetched once in the constructor and reused by every call to intercept.
 */
package com.sankuai.meituan.common.net.okhttp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.UnionIdMonitor;
import com.sankuai.meituan.common.net.httpDns.HostAddressResolver;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

public class DnsUploadInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private com.dianping.monitor.impl.DefaultMonitorService uploader;

    public DnsUploadInterceptor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this constructor, the patch runs instead and the
        // uploader field is left unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "334b5b06abbbc708b40918ca79511ff3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "334b5b06abbbc708b40918ca79511ff3");
            return;
        }
        uploader = UnionIdMonitor.getInstance(context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b68dc13a424e5c28c06cc64be55ab85", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b68dc13a424e5c28c06cc64be55ab85");
        }
        Request request = chain.request();
        String host = request.httpUrl().host();
        // Resolution and upload happen before proceed, so they add to every request's latency, and
        // an exception thrown by either stops the request from being sent.
        List<String> ips = HostAddressResolver.resolveHostAddresses(host);
        uploader.uploadDNS(host, ips);
        return chain.proceed(request);
    }
}
