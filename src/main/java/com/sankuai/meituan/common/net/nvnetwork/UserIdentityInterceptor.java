/*
 * Adds a "siua" header to each request holding the bytes from MTGuard.userIdentification, turned
 * into a string by SiuaHeaderInterceptor.toSafeString; the request otherwise passes unchanged.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.Interceptor;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.okhttp.SiuaHeaderInterceptor;


public class UserIdentityInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The application context is kept rather than the given one, so a long-lived interceptor does
     * not hold on to an Activity.
     */
    private Context appContext;

    public UserIdentityInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b17b70f0194d20f89d5b6eda1329c46b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b17b70f0194d20f89d5b6eda1329c46b");
        } else {
            this.appContext = context.getApplicationContext();
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "8cd7dd6e86713e588cecad57e7edee1e", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "8cd7dd6e86713e588cecad57e7edee1e");
        }
        Request nvNetworkRequest = chain.request();
        // Fetched anew on the calling thread for every request, not cached between calls.
        byte[] safeBytes = MTGuard.userIdentification(this.appContext);
        Request targetRequest = nvNetworkRequest.newBuilder().addHeaders("siua", SiuaHeaderInterceptor.toSafeString(safeBytes)).build();
        return chain.proceed(targetRequest);
    }

}
