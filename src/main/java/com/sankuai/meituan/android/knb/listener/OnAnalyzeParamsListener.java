package com.sankuai.meituan.android.knb.listener;

/**
 * 用于给页面URL中添加一些通用参数
 */
public interface OnAnalyzeParamsListener {

    /**
     * 在访问URL加上一些参数，如果没有正常返回url,不进行其他处理
     * @param url 访问的url
     * @return 添加过参数的url
     */
    String appendAnalyzeParams(String url);
}
