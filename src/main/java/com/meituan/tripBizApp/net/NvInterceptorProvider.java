/*
 * Holds one AnalyseParamsInterceptor behind a LazySingletonProvider, built from the application
 * context and the analysis info singleton. getInterceptor hands that same instance to the NV
 * service's and the OkHttp DNS client's trace interceptors.
 */
package com.meituan.tripBizApp.net;

import com.meituan.android.singleton.AnalyseInfosSingleton;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.LazySingletonProvider;
import com.meituan.tripBizApp.net.nvinterceptor.AnalyseParamsInterceptor;

public class NvInterceptorProvider {

    private static final LazySingletonProvider<AnalyseParamsInterceptor> interceptorProvider =
            new LazySingletonProvider<AnalyseParamsInterceptor>() {
        @Override
        public AnalyseParamsInterceptor createInstance() {
            return new AnalyseParamsInterceptor(ContextSingleton.getInstance(),
                    AnalyseInfosSingleton.getInstance());
        }
    };

    public static AnalyseParamsInterceptor getInterceptor() {
        return interceptorProvider.get();
    }

}
