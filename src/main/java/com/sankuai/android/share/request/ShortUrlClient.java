/*
 * Holds one Retrofit wired with the shared call factory and the Gson converter factory, and turns
 * a JSON request string into a call that fetches a short URL. getInstance creates the client on
 * first use with double-checked locking. fetchShortUrl then builds the
 * ShareShortUrlRetrofitService proxy on that Retrofit and returns its call, whose ShortUrlResult
 * reply is read by ShareResponseDeserializer.
 */
package com.sankuai.android.share.request;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;

public class ShortUrlClient {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The field is volatile so that a thread skipping the lock sees a fully built client once the
     * reference is set.
     */
    private volatile static ShortUrlClient instance;
    private Retrofit retrofit;

    public ShortUrlClient(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6e765f311b913c0a7cbcc1eda8b6552f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6e765f311b913c0a7cbcc1eda8b6552f");
        } else {
            this.retrofit = new Retrofit.Builder().baseUrl("https://shorturl.example").callFactory(CallFactoryProvider.getCallFactory(context)).addConverterFactory(ConverterFactoryProvider.getConverterFactory()).build();
        }
    }

    public static ShortUrlClient getInstance(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0e764ef8b4c1df465fa5f171e43ae93a", 4611686018427387904L)) {
            return (ShortUrlClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0e764ef8b4c1df465fa5f171e43ae93a");
        } else if (instance == null) {
            synchronized (ShortUrlClient.class) {
                if (instance == null) {
                    instance = new ShortUrlClient(context);
                }
            }
        }
        return instance;
    }

    public Call<ShortUrlResult> fetchShortUrl(String json) {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7fdd64bf845f1414aecce823d7f4c84b", 4611686018427387904L)) {
            return (Call) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7fdd64bf845f1414aecce823d7f4c84b");
        }
        // A new service proxy is created on every call. The request goes out only when the caller
        // executes or enqueues the returned Call.
        return this.retrofit.create(ShareShortUrlRetrofitService.class).getShareShortUrl(json);
    }
}
