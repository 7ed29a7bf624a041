/*
 * Hook that receives the message map and may change its entries in place.
 */
package com.meituan.android.common.analyse.mtanalyse.interfaces;

import java.util.Map;

/**
 * 向外提供访问message信息的接口,可对message重新赋值.
 */
public interface AnalyseInterceptor {

    public void process(Map<String, Object> message);
}
