/*
 * Builds Retrofit clients for three fixed base URLs. Each public factory passes the caller's
 * RawCall.Factory and one static URL field to createRetrofit. That method returns null instead of
 * throwing, both when no call factory is given and when building fails, so callers must check the
 * result. A new Retrofit is built on every call.
 */
package com.meituan.mars.android.network_mt_retrofit;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RetrofitFactory {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * These URL fields are private and never reassigned in this class, so each factory always
     * targets the same base.
     */
    private static String apiUrl = "http://api.mobile.example/";
    private static String apiMobileUrl = "https://apimobile.example/";
    private static String configUrl = "http://config.mobile.example/";

    /**
     * The public factories differ only in the base URL they pass; all null handling is in
     * createRetrofit.
     */
    public static Retrofit createApiRetrofit(RawCall.Factory callFactory) {
        Object[] objArr = {callFactory};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "58f39a4a52e9721f4b83bba6a83c323c", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "58f39a4a52e9721f4b83bba6a83c323c");
        }
        return createRetrofit(callFactory, apiUrl);
    }

    public static Retrofit createApiMobileRetrofit(RawCall.Factory callFactory) {
        Object[] objArr = {callFactory};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cf2c55715b67f2051e5a282536e7eaa9", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cf2c55715b67f2051e5a282536e7eaa9");
        }
        return createRetrofit(callFactory, apiMobileUrl);
    }

    public static Retrofit createConfigRetrofit(RawCall.Factory callFactory) {
        Object[] objArr = {callFactory};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f1cdcab74dd146f602415d38f0222a2b", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f1cdcab74dd146f602415d38f0222a2b");
        }
        return createRetrofit(callFactory, configUrl);
    }

    private static Retrofit createRetrofit(RawCall.Factory callFactory, String baseUrl) {
        Object[] objArr = {callFactory, baseUrl};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0d3b04766cc40a1d91c75e888376cb51", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0d3b04766cc40a1d91c75e888376cb51");
        }
        try {
            try {
                // A null factory produces a debug log and a null result rather than an exception,
                // so every create method returns null until a call factory is supplied.
                if (callFactory == null) {
                    LogUtils.d("there is no callfactory has been set");
                    return null;
                }
                // Only the base URL and call factory are configured here.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .callFactory(callFactory)
                        .build();
                return retrofit;
            } catch (Throwable th) {
                // Any builder failure is logged and mapped to null, just like the missing-factory
                // case.
                LogUtils.log(RetrofitFactory.class, th);
                return null;
            }
        } catch (Throwable th2) {
        }
        // Reached only when the inner catch itself throws, for example from LogUtils.log; that
        // second error is dropped without logging.
        return null;
    }
}
