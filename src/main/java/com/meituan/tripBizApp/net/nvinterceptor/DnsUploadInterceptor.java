/*
 * Resolves the host of every request passing through the chain and reports the resolved addresses
 * to the shared UnionIdMonitor, then lets the request continue unchanged. The monitor is fetched
 * once in the constructor, so all instances report through the same singleton.
 */
package com.meituan.tripBizApp.net.nvinterceptor;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.util.List;

/**
 * 解析请求域名并上报DNS结果
 */
public class DnsUploadInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private com.dianping.monitor.impl.DefaultMonitorService monitor;

    public DnsUploadInterceptor(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this,changeQuickRedirect , false, "fdf3684a42afcaad0d61b5d6987b4df5", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{context}, this,changeQuickRedirect , false, "fdf3684a42afcaad0d61b5d6987b4df5" );
            return;
        }
        // getInstance returns the existing singleton once created, so this context matters only
        // for the first caller.
        this.monitor = UnionIdMonitor.getInstance(context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        if(PatchProxy.isSupport(new Object[]{chain}, this,changeQuickRedirect , false, "d53047f151185d1112bbd1584ae1ad00", 4611686018427387904L)){
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this,changeQuickRedirect , false, "d53047f151185d1112bbd1584ae1ad00" );
        }
        Request request = chain.request();
        HttpUrl httpUrl = HttpUrl.parse(request.url());
        // Despite its name, url holds only the host part of the request URL.
        String url = httpUrl.host();
        List<String> dns = com.sankuai.meituan.common.net.httpDns.HostAddressResolver.resolveHostAddresses(url);
        // Both the resolver call and the upload return before chain.proceed is reached, so the
        // request waits for them.
        monitor.uploadDNS(url, dns);
        return chain.proceed(request);
    }
}
