/*
 * Upgrades each OkHttp request to the API host that does not already use https, so it goes out
 * over https, and passes every other request through the chain unchanged.
 */
package com.sankuai.meituan.common.net.okhttp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class HttpsUpgradeInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect supports this method, it takes over the whole call and its
        // response is returned as is.
        if (PatchProxy.isSupport(args, this, redirect, false, "46eb2e2aef1b8959c44a516ce7ce2e7b", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, redirect, false, "46eb2e2aef1b8959c44a516ce7ce2e7b");
        }
        Request request = chain.request();
        // Plain http calls to the API host are switched to https.
        if (request.url().getHost().equals("api.shopping.example") && !request.uri().getScheme().equals("https")) {
            String httpsUrl = chain.request().urlString().replaceFirst("http", "https");
            request = request.newBuilder().url(httpsUrl).build();
        }
        return chain.proceed(request);
    }
}
