/*
 * Defines five OkHttpClient providers and registers them with OkHttpClientSingleton under the
 * names analyse, api, default, statistics and uuid. A plain client with the SSL factory and
 * 60-second timeouts is the base. The intercepted and dns clients clone it, add their own
 * interceptor chains and HTTP DNS resolution, and the dns client also gets the HTTP/1.1 and SPDY/3
 * protocol list. The derived client clones the dns client, and the metrics client clones the plain
 * one with only a stats interceptor.
 */
package com.meituan.tripBizApp.net;

import android.content.Context;
import android.preference.PreferenceManager;

import com.meituan.android.base.analyse.AnalyseInfos;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.OkCandyInterceptor;
import com.meituan.android.singleton.AnalyseInfosSingleton;
import com.meituan.android.singleton.ApiAnalyzerProcessorSingleton;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.LazySingletonProvider;
import com.meituan.android.singleton.OkHttpClientSingleton;
import com.meituan.metrics.traffic.reflection.b;
import com.meituan.tripBizApp.net.interceptor.ForwardRuleInterceptor;
import com.meituan.tripBizApp.net.interceptor.TraceIdInterceptor;
import com.sankuai.meituan.common.net.SSLFactoryProvider;
import com.sankuai.meituan.common.net.okhttp.AppContextInterceptor;
import com.sankuai.meituan.common.net.okhttp.DnsUploadInterceptor;
import com.sankuai.meituan.common.net.okhttp.ErrorReportInterceptor;
import com.sankuai.meituan.common.net.okhttp.NetStatsInterceptor;
import com.sankuai.meituan.common.net.okhttp.PragmaHeaderInterceptor;
import com.sankuai.meituan.common.net.okhttp.TraceInterceptor;
import com.sankuai.meituan.common.net.okhttp.UserAgentInterceptor;
import com.squareup.okhttp.OkHttpClient;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class OkHttpClientProvider {
    /**
     * Base for the intercepted, dns and metrics clients. All of them start from its clone() in
     * their createInstance.
     */
    private static final LazySingletonProvider<OkHttpClient> plainClientProvider;

    static {
        plainClientProvider = new LazySingletonProvider<OkHttpClient>() {
            @Override
            public OkHttpClient createInstance() {
                OkHttpClient client = new OkHttpClient();
                b.a(client);
                SSLFactoryProvider trustManager = new SSLFactoryProvider();
                // All clones inherit this socket factory and the 60-second connect, read and write
                // timeouts set below.
                client.setSslSocketFactory(trustManager);
                client.setConnectTimeout(60, TimeUnit.SECONDS);
                client.setReadTimeout(60, TimeUnit.SECONDS);
                client.setWriteTimeout(60, TimeUnit.SECONDS);
                return client;
            }
        };
    }

    public static LazySingletonProvider<OkHttpClient> getPlainClientProvider() {
        return plainClientProvider;
    }

    private static final LazySingletonProvider<OkHttpClient> interceptedClientProvider =
            new LazySingletonProvider<OkHttpClient>() {
                @Override
                public OkHttpClient createInstance() {
                    // Cloning keeps the interceptors and resolver added here off the shared plain
                    // client, which is also registered as the default provider.
                    OkHttpClient plainClient = getPlainClientProvider().get();
                    OkHttpClient client = plainClient.clone();
                    Context context = ContextSingleton.getInstance();

                    // Application interceptors run in insertion order: error report, stats, app
                    // context, then DNS upload.
                    client.interceptors().add(new ErrorReportInterceptor(context));
                    client.interceptors().add(new NetStatsInterceptor(context));
                    client.interceptors().add(new AppContextInterceptor(context));
                    client.interceptors().add(new DnsUploadInterceptor(context));

                    AnalyseInfos analyseInfos = AnalyseInfosSingleton.getInstance();
                    client.networkInterceptors().addAll(Arrays.asList(
                            new TraceInterceptor(ApiAnalyzerProcessorSingleton.getInstance(), analyseInfos),
                            new UserAgentInterceptor(HttpClientUtils.buildUserAgent()),
                            new OkCandyInterceptor(context)));

                    client = HttpClientUtils.noOpClient(client);
                    // Builds a fresh HttpDns and trace for this client alone, so its lookups and
                    // reports are separate from the dns client's.
                    client = HttpDnsInitializer.attachHttpDns(client, context);

                    return client;
                }
            };

    private static final LazySingletonProvider<OkHttpClient> dnsClientProvider =
            new LazySingletonProvider<OkHttpClient>() {
                @Override
                public OkHttpClient createInstance() {
                    OkHttpClient plainClient = getPlainClientProvider().get();
                    // Only this client and clones of it get the HTTP/1.1 plus SPDY/3 list; the
                    // others keep the plain client's protocols.
                    OkHttpClient client = HttpClientUtils.setProtocols(plainClient.clone());
                    Context context = ContextSingleton.getInstance();

                    client.interceptors().add(new ErrorReportInterceptor(context));
                    client.interceptors().add(new NetStatsInterceptor(context));
                    // Adds a forward-rule step built on the default shared preferences, between
                    // stats and app context; the intercepted client has no such step.
                    client.interceptors().add(new ForwardRuleInterceptor(
                            PreferenceManager.getDefaultSharedPreferences(context)));
                    client.interceptors().add(new AppContextInterceptor(context));
                    client.interceptors().add(new DnsUploadInterceptor(context));
                    client = HttpClientUtils.noOpClientWithContext(client, context);

                    AnalyseInfos analyseInfos = AnalyseInfosSingleton.getInstance();
                    client.networkInterceptors().addAll(Arrays.asList(
                            new TraceIdInterceptor(NvInterceptorProvider.getInterceptor(), analyseInfos),
                            new UserAgentInterceptor(HttpClientUtils.buildUserAgent()),
                            new PragmaHeaderInterceptor(context)));

                    client = HttpClientUtils.noOpClientAlt(HttpClientUtils.noOpClient(client));
                    client = HttpDnsInitializer.attachHttpDns(client, context);

                    return client;
                }
            };

    public static LazySingletonProvider<OkHttpClient> getDnsClientProvider() {
        return dnsClientProvider;
    }

    private static final LazySingletonProvider<OkHttpClient> derivedClientProvider =
            new LazySingletonProvider<OkHttpClient>() {
                @Override
                public OkHttpClient createInstance() {
                    // Building this forces the dns client to be built first, and the clone carries
                    // over its interceptors, protocols and HTTP DNS resolver.
                    OkHttpClient dnsClient = getDnsClientProvider().get();
                    OkHttpClient client = dnsClient.clone();

                    client.networkInterceptors().size();

                    return client;
                }
            };

    private static final LazySingletonProvider<OkHttpClient> metricsClientProvider =
            new LazySingletonProvider<OkHttpClient>() {
                @Override
                public OkHttpClient createInstance() {
                    // Gets only the stats interceptor and keeps the plain client's default DNS, so
                    // it uses no HTTP DNS and makes no trace reports.
                    OkHttpClient plainClient = getPlainClientProvider().get();
                    OkHttpClient client = plainClient.clone();
                    Context context = ContextSingleton.getInstance();

                    client.interceptors().add(new NetStatsInterceptor(context));
                    return client;
                }
            };

    /**
     * Registration passes providers, not clients; the derived client is served as api and the dns
     * client as uuid.
     */
    public static void registerAll() {
        OkHttpClientSingleton.setAnalyseOkHttpProvider(interceptedClientProvider);
        OkHttpClientSingleton.setApiOkHttpProvider(derivedClientProvider);
        OkHttpClientSingleton.setDefaultOkHttpProvider(plainClientProvider);
        OkHttpClientSingleton.setStatisticsOkHttpProvider(metricsClientProvider);
        OkHttpClientSingleton.setUuidOkHttpProvider(dnsClientProvider);
    }
}
