/*
 * Caches the raw call factory registered under the "okhttp" key in RawCallFactorySingletons, so
 * later calls skip the lookup.
 */
package com.meituan.tripBiz.library.base.retrofit;

import android.content.Context;

import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class OkHttpFactoryHolder {

    private static RawCall.Factory okHttpFactory;

    public static synchronized RawCall.Factory getOkHttpFactory(Context context) {
        if (okHttpFactory == null) {
            // RawCallFactorySingletons.setOkhttpProvider must have run before the first call. A
            // null result is not cached, so it is looked up again on the next call.
            okHttpFactory = RawCallFactorySingletons.getByKey("okhttp");
        }
        return okHttpFactory;
    }
}
