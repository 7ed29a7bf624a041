/*
 * Declares how analysis parameters are added to a URL. Both methods return a new string, because
 * Java strings cannot be changed in place.
 */
package com.meituan.android.base.analyse;

/**
 * Appends the analysis parameters of {@link AnalyseInfos} to a request URL.
 */
public interface IApiAnalyzerProcessor {
    String appendAnalyzeParams(String url);

    /**
     * With isHttps the parameters that may only travel encrypted (location, token, phone number)
     * are added too.
     */
    String appendAnalyzeParams(String url, boolean isHttps);
}
