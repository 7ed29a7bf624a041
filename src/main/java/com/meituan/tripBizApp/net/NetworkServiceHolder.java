/*
 * Supplies the NV network service through a LazySingletonProvider registered with
 * NvNetworkSingleton. Its createInstance builds the service from the application context, with
 * mocking disabled and a fixed chain of interceptors. Registration hands over only the provider;
 * the service itself is built in createInstance.
 */
package com.meituan.tripBizApp.net;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dianping.nvnetwork.NVDefaultInterceptor;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.android.singleton.AnalyseInfosSingleton;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.LazySingletonProvider;
import com.meituan.android.singleton.UUIDProviderSingleton;
import com.meituan.metrics.traffic.reflection.NvNetworkReflection;
import com.meituan.tripBiz.library.base.singleton.NvNetworkSingleton;
import com.meituan.tripBizApp.net.interceptor.NetInterceptor;
import com.meituan.tripBizApp.net.nvinterceptor.NvContextInterceptor;
import com.meituan.tripBizApp.net.nvinterceptor.NvEnvironmentInterceptor;
import com.meituan.tripBizApp.net.nvinterceptor.ForwardRuleInterceptor;
import com.meituan.tripBizApp.net.nvinterceptor.TraceIdInterceptor;
import com.sankuai.meituan.common.net.nvnetwork.NvAppContextInterceptor;
import com.sankuai.meituan.common.net.nvnetwork.NvCommonInterceptor;
import com.sankuai.meituan.common.net.nvnetwork.NvUserAgentInterceptor;
import com.sankuai.meituan.common.net.nvnetwork.NvUuidInterceptor;

public class NetworkServiceHolder {
    private static final LazySingletonProvider<NVNetworkService> networkServiceProvider = new LazySingletonProvider<NVNetworkService>() {
        @Override
        public NVNetworkService createInstance() {
            Context context = ContextSingleton.getInstance();
            NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
            // Attached to the builder before any interceptor is added.
            NvNetworkReflection.attach(builder);
            NVDefaultNetworkService.Builder chainBuilder = builder
                    .enableMock(false);
            // Interceptors go onto the builder in the order written, starting with the common one
            // and ending with NVDefaultInterceptor.
            chainBuilder.addInterceptor(new NvCommonInterceptor());
            chainBuilder.addInterceptor(new ForwardRuleInterceptor(PreferenceManager.getDefaultSharedPreferences(context)))
                    .addInterceptor(new NvContextInterceptor(context))
                    .addInterceptor(new NvEnvironmentInterceptor(context))
                    .addInterceptor(new TraceIdInterceptor(NvInterceptorProvider.getInterceptor(),
                            AnalyseInfosSingleton.getInstance()))
                    .addInterceptor(new NvUserAgentInterceptor(HttpClientUtils.buildUserAgent()))
                    .addInterceptor(new NvAppContextInterceptor(context))
                    .addInterceptor(new NvUuidInterceptor(UUIDProviderSingleton.getInstance()))
                    .addInterceptor(new NetInterceptor())
                    .addInterceptor(NVDefaultInterceptor.getInstance());
            return chainBuilder.build();
        }
    };

    public static void registerNetworkService() {
        NvNetworkSingleton.setProvider(networkServiceProvider);
    }
}
