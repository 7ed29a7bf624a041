/*
 * Static accessor for an AnalyseParamInterceptor assembled from two other singletons.
 */
package com.meituan.android.singleton;

import com.sankuai.meituan.common.net.AnalyseParamInterceptor;

/**
 * The process's one analysis-parameter processor, over the app context and the one AnalyseInfos,
 * that the OkHttp clients' TraceInterceptor appends its parameters with.
 */
public class ApiAnalyzerProcessorSingleton {
    private static final LazySingletonProvider<AnalyseParamInterceptor> provider =
            new LazySingletonProvider<AnalyseParamInterceptor>() {
                @Override
                public AnalyseParamInterceptor createInstance() {
                    // Reads ContextSingleton when this runs, so the application must have bound
                    // its context before the first getInstance here.
                    return new AnalyseParamInterceptor(ContextSingleton.getInstance(), AnalyseInfosSingleton.getInstance());
                }
            };

    public static AnalyseParamInterceptor getInstance() {
        return provider.get();
    }
}
