/*
 * Declares the two report POST endpoints; each takes its target from the @Url argument, sends the
 * given RequestBody and sets a UTF-8 Accept-Charset header.
 */
package com.meituan.android.common.performance.net;

import com.meituan.android.common.performance.serialize.NetReport;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.AUTODOWNGRADE;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

public interface ReportApiRetrofitService {
    @AUTODOWNGRADE
    @Headers({"Accept-Charset: UTF-8"})
    @POST
    Call<NetReport.ReportResponse> postPerfData(@Url String reportPath, @Body RequestBody params);

    /**
     * The header only declares gzip and nothing here compresses, so callers must pass a body that
     * is already gzipped.
     */
    @Headers({"Accept-Charset: UTF-8", "Content-Encoding: gzip"})
    @POST
    Call<NetReport.ReportResponse> postCrashData(@Url String reportPath, @Body RequestBody params);
}
