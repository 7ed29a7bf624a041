/*
 * A retrofit2 service: the path argument fills the {path} template, so each category's batch is
 * posted to its own path under the client's base URL.
 */
package com.meituan.android.common.kitefly;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;

/**
 * The log server's upload call: a gzipped batch posted to its category's path.
 */
public interface LogUploadService {

    @POST("{path}")
    Call<ResponseBody> postLogData(@Body RequestBody body, @Path("path") String path);
}
