/*
 * Deprecated, lazily created process-wide instance that hands out one cached CustomManager and one
 * cached ApiErrorManager. It also forwards debug switching to the static PerformanceManager. The
 * constructor is public, so any other instance keeps its own separate cache.
 */
package com.meituan.android.common.performance;

/**
 * MTPerformance
 * 性能数据平台管理类，负责获取相应的管理实例
 */
@Deprecated
public class MTPerformance {

    private CustomManager mCustomManager;
    private ApiErrorManager mApiErrorManager;

    private static MTPerformance sManager;

    private String LOG_TAG = "MTPerformance.Main";

    /**
     * 构造函数
     */
    public MTPerformance() {

    }

    /**
     * 获取MTPerformance实例(单例模式)
     *
     * @return MTPerformance实例
     */
    public static synchronized MTPerformance getInstance() {
        // The method is synchronized on the class, so two threads cannot each create an instance
        // on first use.
        if (sManager == null) {
            sManager = new MTPerformance();
        }
        return sManager;
    }

    /**
     * 获取CustomManager实例
     *
     * @return CustomManager实例
     */
    public synchronized CustomManager buildCustom() {
        // Every later call on the same instance returns this same object.
        if (mCustomManager != null) {
            return mCustomManager;
        }
        mCustomManager = new CustomManager();
        return mCustomManager;
    }

    /**
     * 获取ApiErrorManager实例
     *
     * @return ApiErrorManager实例
     */
    public synchronized ApiErrorManager buildApiError() {
        if (mApiErrorManager != null) {
            return mApiErrorManager;
        }
        mApiErrorManager = new ApiErrorManager();
        return mApiErrorManager;
    }

    /**
     * Both toggles only call static PerformanceManager methods and use no state of this instance.
     */
    public void enableDebug() {
        PerformanceManager.enableDebug();
    }

    public void disableDebug() {
        PerformanceManager.disableDebug();
    }
}
