package com.dianping.starman2;

/**
 * Http请求接口，封装请求数据等信息。
 *
 * @see HttpClient#newCall(Request2)
 */
public interface Call2 {
    /**
     * 获取请求响应
     */
    Response2 getResponse();

    /**
     * 设置Http异步请求回调
     */
    void setListener(CallListener listener);

    /**
     * 获取当前请求基础信息
     */
    Request2 getRequest();

    /**
     * 取消当前请求
     */
    void cancel();

}
