/*
 * Before each request goes on, resolves the request host to its address list with
 * HostAddressResolver and reports the host and addresses through the monitor from UnionIdMonitor.
 * The lookup and upload run on the calling thread for every request, before it proceeds.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.UnionIdMonitor;
import com.sankuai.meituan.common.net.httpDns.HostAddressResolver;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.util.List;


public class DnsUploadInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained once in the constructor from UnionIdMonitor.getInstance and reused for every
     * request.
     */
    private com.dianping.monitor.impl.DefaultMonitorService monitor;

    public DnsUploadInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5a51ba683cf0ee2f8f3e4bcb3291d70b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5a51ba683cf0ee2f8f3e4bcb3291d70b");
        } else {
            this.monitor = UnionIdMonitor.getInstance(context);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "216b5b9cb5a2672e98caa9ed73ec0b6d", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "216b5b9cb5a2672e98caa9ed73ec0b6d");
        }
        Request orignialRequest = chain.request();
        HttpUrl url = HttpUrl.parse(orignialRequest.url());
        String host = url.host();
        List<String> ips = HostAddressResolver.resolveHostAddresses(host);
        monitor.uploadDNS(host, ips);
        // The request is passed on untouched; the resolved addresses are only reported, not used
        // for routing.
        return chain.proceed(orignialRequest);
    }
}
