/*
 * Builds the five OkHttpClient configurations and registers them with OkHttpClientSingleton
 * through init. Each configuration lives in the createInstance of its own LazySingletonProvider
 * and is reached with get(). The default client is built from scratch; analyse, uuid and
 * statistics each start from x() on the default client, and api starts from x() on the uuid
 * client, so building api also involves uuid and default. The derived builders add interceptors
 * that use the shared Context, AnalyseInfos and preferences, then pass the client through
 * NetConfig and HttpDnsManager steps. Every createInstance and init check PatchProxy first and
 * return early if it takes the call.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.preference.PreferenceManager;

import com.meituan.android.base.analyse.AnalyseInfos;
import com.meituan.android.common.candy.OkCandyInterceptor;
import com.meituan.android.common.holmes.network.OKHolmesInterceptor;
import com.meituan.metrics.traffic.reflection.OkHttp2TrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.DefaultClientHandler;
import com.sankuai.meituan.common.net.httpDns.HttpDnsManager;
import com.sankuai.meituan.common.net.okhttp.ApiPostprocessInterceptor;
import com.sankuai.meituan.common.net.okhttp.ApiPreprocessInterceptor;
import com.sankuai.meituan.common.net.okhttp.CommonInterceptor;
import com.sankuai.meituan.common.net.okhttp.DnsUploadInterceptor;
import com.sankuai.meituan.common.net.okhttp.ErrorReportInterceptor;
import com.sankuai.meituan.common.net.okhttp.ForwardRuleInterceptor;
import com.sankuai.meituan.common.net.okhttp.MockHostInterceptor;
import com.sankuai.meituan.common.net.okhttp.MockUrlInterceptor;
import com.sankuai.meituan.common.net.okhttp.NetStatsInterceptor;
import com.sankuai.meituan.common.net.okhttp.PragmaHeaderInterceptor;
import com.sankuai.meituan.common.net.okhttp.RewriteInterceptor;
import com.sankuai.meituan.common.net.okhttp.SiuaHeaderInterceptor;
import com.sankuai.meituan.common.net.okhttp.StatisticsInterceptor;
import com.sankuai.meituan.common.net.okhttp.TraceInterceptor;
import com.sankuai.meituan.common.net.okhttp.UserAgentInterceptor;
import com.sankuai.meituan.common.net.okhttp.UuidInterceptor;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OkHttpClientSingletonService {

    /**
     * Read only by init; each anonymous provider below declares its own changeQuickRedirect, and
     * its createInstance reads that one instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Base of the chain: the other builders reach it through this field directly, not through
     * OkHttpClientSingleton, so they do not depend on init having registered it.
     */
    private static final LazySingletonProvider<OkHttpClient> defaultOkHttpProvider =
            new LazySingletonProvider<OkHttpClient>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public OkHttpClient createInstance() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "e1f51187e8590d8c86241461b46a78d8",
                            4611686018427387904L)) {
                        return (OkHttpClient) PatchProxy.accessDispatch(args, this, redirect, false,
                                "e1f51187e8590d8c86241461b46a78d8");
                    }
                    // OkHttp2TrafficHook.hook and DefaultClientHandler are applied here, before
                    // get() hands this client to the other builders, which each call x() on it.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    OkHttp2TrafficHook.hook(okHttpClient);
                    okHttpClient.a(new DefaultClientHandler());
                    // a, c and b each receive the same 60-second duration.
                    okHttpClient.a(60l, TimeUnit.SECONDS);
                    okHttpClient.c(60l, TimeUnit.SECONDS);
                    okHttpClient.b(60l, TimeUnit.SECONDS);
                    return okHttpClient;
                }
            };

    /**
     * Analyse client: unlike the uuid client below, it has no setProtocols,
     * configureAllHttpsInterceptor or configurePublicKeyPinning step.
     */
    private static final LazySingletonProvider<OkHttpClient> analyseOkHttpProvider =
            new LazySingletonProvider<OkHttpClient>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public OkHttpClient createInstance() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "9af5eecae637b28c324f37ac0525b5f8",
                            4611686018427387904L)) {
                        return (OkHttpClient) PatchProxy.accessDispatch(args, this, redirect, false,
                                "9af5eecae637b28c324f37ac0525b5f8");
                    }
                    OkHttpClient defaultOkHttpClientNoPinning = defaultOkHttpProvider.get().x();
                    Context context=ContextSingleton.getInstance();
                    // Five interceptors are appended to the u() list in the written order: error
                    // report, net stats, Holmes, common, then DNS upload; moving these lines
                    // changes their positions in the list.
                    defaultOkHttpClientNoPinning.u().add(new ErrorReportInterceptor(context));
                    defaultOkHttpClientNoPinning.u().add(new NetStatsInterceptor(context));
                    defaultOkHttpClientNoPinning.u().add(new OKHolmesInterceptor());
                    defaultOkHttpClientNoPinning.u().add(new CommonInterceptor(context));
                    defaultOkHttpClientNoPinning.u().add(new DnsUploadInterceptor(context));
                    AnalyseInfos analyseInfos=AnalyseInfosSingleton.getInstance();
                    List<Interceptor> networkInterceptors = defaultOkHttpClientNoPinning.v();
                    // Arrays.asList keeps the written order, so TraceInterceptor lands ahead of
                    // UserAgentInterceptor, and OkCandyInterceptor ends up last in the v() list.
                    networkInterceptors.addAll(Arrays.asList(new TraceInterceptor((ApiAnalyzerProcessorSingleton.getInstance()), analyseInfos),
                            new UserAgentInterceptor(NetConfig.userAgent()),new OkCandyInterceptor(context)));
                    // configureLogInterceptor and installHttpDns both return a client, and the
                    // returned one is what gets used, so each result must be carried forward
                    // rather than the input reused.
                    OkHttpClient analyseClient = NetConfig.configureLogInterceptor(defaultOkHttpClientNoPinning);
                    return HttpDnsManager.installHttpDns(analyseClient, context);
                }
            };

    /**
     * Uuid client: the fullest configuration here, and the base that apiOkHttpProvider starts
     * from.
     */
    private static final LazySingletonProvider<OkHttpClient> uuidOkHttpProvider =
            new LazySingletonProvider<OkHttpClient>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public OkHttpClient createInstance() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "54e9798365eb1e38df521a558e0c8538",
                            4611686018427387904L)) {
                        return (OkHttpClient) PatchProxy.accessDispatch(args, this, redirect, false,
                                "54e9798365eb1e38df521a558e0c8538");
                    }
                    OkHttpClient defaultOkHttpClientPinning = defaultOkHttpProvider.get().x();
                    // setProtocols runs before any interceptor is added, and its returned client
                    // replaces the local, so every step below works on that result.
                    defaultOkHttpClientPinning = NetConfig.setProtocols(defaultOkHttpClientPinning);
                    Context context=ContextSingleton.getInstance();
                    // Eleven interceptors are appended in order; ForwardRuleInterceptor and
                    // RewriteInterceptor each read the default SharedPreferences of the shared
                    // Context.
                    defaultOkHttpClientPinning.u().add(new ErrorReportInterceptor(context));
                    defaultOkHttpClientPinning.u().add(new NetStatsInterceptor(context));
                    defaultOkHttpClientPinning.u().add(new ForwardRuleInterceptor(PreferenceManager.getDefaultSharedPreferences(context)));
                    defaultOkHttpClientPinning.u().add(new RewriteInterceptor(PreferenceManager.getDefaultSharedPreferences(context)));
                    defaultOkHttpClientPinning.u().add(new OKHolmesInterceptor());
                    defaultOkHttpClientPinning.u().add(new CommonInterceptor(context));
                    defaultOkHttpClientPinning.u().add(new MockUrlInterceptor(context));
                    defaultOkHttpClientPinning.u().add(new ApiPreprocessInterceptor(context));
                    defaultOkHttpClientPinning.u().add(new ApiPostprocessInterceptor(context));
                    defaultOkHttpClientPinning.u().add(new StatisticsInterceptor(context));
                    defaultOkHttpClientPinning.u().add(new DnsUploadInterceptor(context));
                    // configureAllHttpsInterceptor runs after the u() list is complete and before
                    // the v() list is filled; from here on its result, uuidClientPinning, is the
                    // client being built.
                    OkHttpClient uuidClientPinning = NetConfig.configureAllHttpsInterceptor(defaultOkHttpClientPinning, context);
                    AnalyseInfos analyseInfos=AnalyseInfosSingleton.getInstance();
                    List<Interceptor> networkInterceptors = uuidClientPinning.v();
                    // MockHostInterceptor must stay in this v() list, because apiOkHttpProvider
                    // finds it by type to place UuidInterceptor.
                    networkInterceptors.addAll(Arrays.asList(new TraceInterceptor((ApiAnalyzerProcessorSingleton.getInstance()), analyseInfos),
                            new UserAgentInterceptor(NetConfig.userAgent()),new PragmaHeaderInterceptor(context),
                            new SiuaHeaderInterceptor(context),new MockHostInterceptor(context)));
                    // The log interceptor, then public key pinning, then HttpDns are applied, each
                    // step taking the client the previous step returned.
                    uuidClientPinning = NetConfig.configureLogInterceptor(uuidClientPinning);
                    uuidClientPinning = NetConfig.configurePublicKeyPinning(uuidClientPinning);
                    return HttpDnsManager.installHttpDns(uuidClientPinning, context);
                }
            };

    /**
     * Api client: the uuid configuration plus UuidInterceptor; this is what
     * OkHttpClientSingleton.getInstance() and getInstance(null) return.
     */
    private static final LazySingletonProvider<OkHttpClient> apiOkHttpProvider =
            new LazySingletonProvider<OkHttpClient>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public OkHttpClient createInstance() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "48a092890e3c2d6af8dac6ad456ff21a",
                            4611686018427387904L)) {
                        return (OkHttpClient) PatchProxy.accessDispatch(args, this, redirect, false,
                                "48a092890e3c2d6af8dac6ad456ff21a");
                    }
                    OkHttpClient resultOkHttpClient;
                    // Starts from x() on the uuid client; this builder changes only the list
                    // returned by v().
                    resultOkHttpClient = uuidOkHttpProvider.get().x();
                    int interceptorSize = resultOkHttpClient.v().size();
                    // put the uuid interceptor in front of the mock host interceptor
                    for(int i=0;i<interceptorSize;i++){
                        if(resultOkHttpClient.v().get(i) instanceof MockHostInterceptor){
                            // add(i, ...) inserts at the index where the MockHostInterceptor was
                            // found and shifts that entry one place later, which leaves
                            // UuidInterceptor directly before it.
                            resultOkHttpClient.v().add(i,new UuidInterceptor(UUIDProviderSingleton.getInstance()));
                        }
                    }
                    return resultOkHttpClient;
                }
            };

    /**
     * Statistics client: x() on the default client plus one StatisticsInterceptor, with none of
     * the NetConfig or HttpDns steps that the analyse and uuid builders apply.
     */
    private static final LazySingletonProvider<OkHttpClient> statisticsOkHttpProvider =
            new LazySingletonProvider<OkHttpClient>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public OkHttpClient createInstance() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "44a3aea988233e530074e3ae80debd35",
                            4611686018427387904L)) {
                        return (OkHttpClient) PatchProxy.accessDispatch(args, this, redirect, false,
                                "44a3aea988233e530074e3ae80debd35");
                    }
                    OkHttpClient resultOkHttpClient;
                    resultOkHttpClient = defaultOkHttpProvider.get().x();
                    Context context=ContextSingleton.getInstance();
                    resultOkHttpClient.u().add(new StatisticsInterceptor(context));
                    return resultOkHttpClient;
                }
            };

    /**
     * Must run before any OkHttpClientSingleton getter, whose provider fields stay null until
     * then; each setter only assigns its field, so a second call to init reassigns the same static
     * final instances.
     */
    public static void init(){
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "5143b03284dded33298395fce74713f7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "5143b03284dded33298395fce74713f7");
            return;
        }
        // Registration order does not matter: the setters only assign fields, and no
        // createInstance runs during init.
        OkHttpClientSingleton.setAnalyseOkHttpProvider(analyseOkHttpProvider);
        OkHttpClientSingleton.setApiOkHttpProvider(apiOkHttpProvider);
        OkHttpClientSingleton.setDefaultOkHttpProvider(defaultOkHttpProvider);
        OkHttpClientSingleton.setStatisticsOkHttpProvider(statisticsOkHttpProvider);
        OkHttpClientSingleton.setUuidOkHttpProvider(uuidOkHttpProvider);
    }
}
