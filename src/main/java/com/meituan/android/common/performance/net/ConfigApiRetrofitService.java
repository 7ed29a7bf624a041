/*
 * Each options entry becomes a query parameter of GET config under the client's base URL; the JSON
 * answer is read into a ConfigResult.
 */
package com.meituan.android.common.performance.net;

import com.meituan.android.common.performance.common.Configuration;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

/**
 * The monitor's configuration request.
 */
public interface ConfigApiRetrofitService {

    @GET("config")
    Call<Configuration.ConfigResult> getConfig(@QueryMap Map<String, String> options);
}
