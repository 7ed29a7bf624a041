// Stand-in for the security SDK's request-signing interceptor for OkHttp 2
// (com.meituan.android.common.mtguard), an outside SDK that no registry serves: it signs nothing and
// passes each request on unchanged.
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Passes the request on as it is; the real SDK would add its signature headers.
 */
public class OkCandyInterceptor implements Interceptor {
    public OkCandyInterceptor() {
    }

    /** The SDK signs with the app's context; this stand-in does not sign. */
    public OkCandyInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
