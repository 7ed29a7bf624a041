/*
 * Keeps one lazily created Retrofit client for fetching configuration and posting performance and
 * crash reports. The constructor picks the call factory once: the one passed to setCallFactory if
 * any, otherwise the shared CallFactory instance. getInstance builds the client on first use. Each
 * request method creates a service proxy from it and returns a Call that has not yet been
 * executed. release clears the injected factory and the singleton, so the next getInstance builds
 * a new client.
 */
package com.meituan.android.common.performance.net;

import com.meituan.android.common.performance.common.Configuration;
import com.meituan.android.common.performance.serialize.NetReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Map;

public class ReportApiRetrofit {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile ReportApiRetrofit sInstance;

    /**
     * Read only in the constructor, so a factory set after the singleton exists has no effect
     * until release() and a new getInstance().
     */
    private static RawCall.Factory externalFactory;

    private Retrofit retrofit;

    public ReportApiRetrofit() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "f1183e6415f07eefebfd0cc533273ad0",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "f1183e6415f07eefebfd0cc533273ad0");
            return;
        }
        // Relative @Url values given to the post methods resolve against this base URL; the Gson
        // converter turns JSON responses into the declared result types.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://report.example/")
                .callFactory(externalFactory != null ? externalFactory : CallFactory.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ReportApiRetrofit getInstance() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "4df050d86c74f379029fe5c6f66b2099",
                6917529027641081856L)) {
            return (ReportApiRetrofit) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true,
                    "4df050d86c74f379029fe5c6f66b2099");
        }
        // Same double-checked locking as CallFactory: the volatile field plus the second check
        // under the class lock build one instance even when threads race on first use.
        if (sInstance == null) {
            synchronized (ReportApiRetrofit.class) {
                if (sInstance == null) {
                    sInstance = new ReportApiRetrofit();
                }
            }
        }
        return sInstance;
    }

    public Call<Configuration.ConfigResult> getConfig(@QueryMap Map<String, String> options) {
        Object[] params = {options};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "5738ac28673d6a1e7a5a770bf8eb5ec5",
                6917529027641081856L)) {
            return (Call) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false,
                    "5738ac28673d6a1e7a5a770bf8eb5ec5");
        }
        // retrofit.create builds a new ConfigApiRetrofitService proxy on every call; options are
        // passed through unchanged.
        return retrofit.create(ConfigApiRetrofitService.class).getConfig(options);
    }

    public Call<NetReport.ReportResponse> postPerfData(@Url String reportPath, @Body RequestBody params){
        Object[] args = {reportPath, params};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "213a38611d07cc260ca528b3cf845dfd",
                6917529027641081856L)) {
            return (Call) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "213a38611d07cc260ca528b3cf845dfd");
        }
        // reportPath names the endpoint via @Url, and params is sent as the request body as is,
        // without going through Gson.
        return retrofit.create(ReportApiRetrofitService.class).postPerfData(reportPath, params);
    }

    public Call<NetReport.ReportResponse> postCrashData(@Url String reportPath, @Body RequestBody params){
        Object[] args = {reportPath, params};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1f73de87bfee9ae81348e56066eb0614",
                6917529027641081856L)) {
            return (Call) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "1f73de87bfee9ae81348e56066eb0614");
        }
        // Same path as postPerfData, but through the crash method, whose declaration adds a gzip
        // Content-Encoding header.
        return retrofit.create(ReportApiRetrofitService.class).postCrashData(reportPath, params);
    }

    /**
     * 外部设置一个callFactory,如果设置了就用这个传入的callFactory，否则CallFactory.getInstance()
     * @param factory
     */
    public static void setCallFactory(RawCall.Factory factory) {
        // Affects only a ReportApiRetrofit constructed afterwards; passing null restores the
        // default CallFactory.
        externalFactory = factory;
    }

    public static void release() {
        // After both fields are cleared, the next getInstance() builds a fresh client with
        // whatever factory is set then; callers still holding the old instance keep using it.
        externalFactory = null;
        sInstance = null;
    }
}
