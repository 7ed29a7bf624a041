/*
 * Creates Retrofit services for the debug endpoints and turns their raw JSON replies into typed
 * beans. Both public methods create a TravelDebugService on the AWP Retrofit instance and map the
 * JsonElement reply with the shared Gson instance. getForwardRules parses only the reply's "data"
 * field into a list, while getPageConfig maps the whole reply object into a PageConfig.
 */
package com.meituan.tripBizApp.debug;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.base.retrofit.GsonProvider;
import com.meituan.tripBiz.library.base.retrofit.RetrofitProvider;
import com.meituan.tripdebug.bean.PageConfig;
import com.meituan.tripdebug.bean.TravelForwardRuleBean;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 调试页面的配置api
 */
public final class TravelDebugApi {

    /**
     * Patch hook; the static methods pass null as the target and true as the static flag to
     * PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a new service proxy on each call; nothing is cached here.
     */
    private static TravelDebugService createService(RetrofitProvider.ServiceType serviceType) {
        if (PatchProxy.isSupport(new Object[]{serviceType}, null, changeQuickRedirect, true, "7ebd76af3203eb35015881d49aefae11", 4611686018427387904L)) {
            return (TravelDebugService) PatchProxy.accessDispatch(new Object[]{serviceType}, null, changeQuickRedirect, true, "7ebd76af3203eb35015881d49aefae11");
        }
        return RetrofitProvider.getRetrofit(serviceType).create(TravelDebugService.class);
    }

    /**
     * Example: a reply shaped as {"data":[rule, rule]} emits a list of two beans. If "data" is
     * missing, Gson is given null and the list emitted is null. A reply that is not a JSON object
     * makes getAsJsonObject throw, which ends the stream with an error.
     */
    public static Observable<List<TravelForwardRuleBean>> getForwardRules() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c0f164a69caaea289357e157a58a223d", 4611686018427387904L)) {
            return (Observable<List<TravelForwardRuleBean>>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c0f164a69caaea289357e157a58a223d");
        }
        return TravelDebugApi.createService(RetrofitProvider.ServiceType.AWP).getForwardRule()
                .map(new Func1<JsonElement, List<TravelForwardRuleBean>>() {
                    public List<TravelForwardRuleBean> parseForwardRules(JsonElement jsonElement) {
                        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "277b1cd5018545c3f44e713705c55470", 4611686018427387904L)) {
                            return (List<TravelForwardRuleBean>) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "277b1cd5018545c3f44e713705c55470");
                        }
                        // The anonymous TypeToken subclass keeps the full
                        // List<TravelForwardRuleBean> type, so Gson builds beans instead of
                        // generic maps.
                        return GsonProvider.getInstance().getGson().fromJson(jsonElement.getAsJsonObject().get("data"), new TypeToken<List<TravelForwardRuleBean>>() {
                        }.getType());
                    }

                    @Override
                    public List<TravelForwardRuleBean> call(JsonElement jsonElement) {
                        return parseForwardRules(jsonElement);
                    }
                });
    }

    /**
     * Gson fills PageConfig from the whole reply object; fields absent from the JSON keep their
     * defaults, and extra JSON fields are ignored.
     */
    public static Observable<PageConfig> getPageConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7265b7cd5c9e41763edc3d328e2d5c4b", 4611686018427387904L)) {
            return (Observable<PageConfig>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7265b7cd5c9e41763edc3d328e2d5c4b");
        }
        return TravelDebugApi.createService(RetrofitProvider.ServiceType.AWP).getConfigData()
                .map(new Func1<JsonElement, PageConfig>() {
                    @Override
                    public PageConfig call(JsonElement jsonElement) {
                        return parsePageConfig(jsonElement);
                    }

                    public PageConfig parsePageConfig(JsonElement jsonElement) {
                        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "b4e774930bfca4126745eaaac06fbb73", 4611686018427387904L)) {
                            return (PageConfig) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "b4e774930bfca4126745eaaac06fbb73");
                        }
                        // If the reply is an array or a primitive, getAsJsonObject throws and the
                        // Observable ends in onError, which DevelopModeActivity logs.
                        return GsonProvider.getInstance().getGson().fromJson(jsonElement.getAsJsonObject(), PageConfig.class);
                    }

                });
    }
}
