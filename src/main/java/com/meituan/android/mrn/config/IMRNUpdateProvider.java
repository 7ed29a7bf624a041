package com.meituan.android.mrn.config;

import java.util.Map;

/**
 * MRN更新bundle时参数
 */
public interface IMRNUpdateProvider {

    /**
     * bundle更新时规则数据
     */
    Map<String, String> getQueryMap();
}
