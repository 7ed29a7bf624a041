/*
 * Hands out one process-wide RawCall.Factory, the "oknv" instance from
 * RetrofitCallFactorySingleton. It is created on the first request and reused by ShortUrlClient
 * when it builds its Retrofit.
 */
package com.sankuai.android.share.request;

import android.content.Context;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class CallFactoryProvider {
    public static ChangeQuickRedirect patchRedirect;
    private static RawCall.Factory callFactory;

    public static RawCall.Factory getCallFactory(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fd188f73d5b4290f1831b14e54146d67", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fd188f73d5b4290f1831b14e54146d67");
        } else if (callFactory == null) {
            synchronized (CallFactoryProvider.class) {
                if (callFactory == null) {
                    callFactory = RetrofitCallFactorySingleton.getInstance("oknv");
                }
            }
        }
        return callFactory;
    }
}
