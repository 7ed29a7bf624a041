package com.dianping.starman2;

/**
 * Http异步请求回调
 */
public interface CallListener {
    /**
     * 请求开始回调
     */
    void onStart(Call2 call);

    /**
     * 请求完成回调
     */
    void onComplete(Call2 call, Response2 response);
}
