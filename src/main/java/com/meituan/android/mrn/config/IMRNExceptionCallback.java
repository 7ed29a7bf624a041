package com.meituan.android.mrn.config;

import com.meituan.android.mrn.container.IMRNScene;

/**
 * 异常回调接口
 */
public interface IMRNExceptionCallback {

    /**
     * @return 返回加载超时时间
     */
    int getLoadTimeOut(String bundleName);

    /**
     * 当MRN出现异常时
     * 如果需要拦截则返回true，否则返回false
     */
    boolean onInterceptMRNError(IMRNScene mrnScene, MRNErrorType errorType);
}
