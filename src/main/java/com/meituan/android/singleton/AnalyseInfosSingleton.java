/*
 * Static accessor over a LazySingletonProvider whose createInstance builds a plain AnalyseInfos;
 * every getInstance returns what that provider hands out.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.analyse.AnalyseInfos;

/**
 * The process's one {@link AnalyseInfos}: the location cache writes into it and the network
 * interceptors read from it.
 */
public class AnalyseInfosSingleton {
    private static final LazySingletonProvider<AnalyseInfos> provider = new LazySingletonProvider<AnalyseInfos>() {
        @Override
        public AnalyseInfos createInstance() {
            return new AnalyseInfos();
        }
    };

    public static AnalyseInfos getInstance() {
        return provider.get();
    }
}
