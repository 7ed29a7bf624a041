/*
 * Declares Retrofit-style HTTP calls where the full target URL is passed on each call through @Url
 * instead of being resolved against a base URL. The first three methods take Cookie and
 * Content-Type as single header values. The last three take an arbitrary header map. Each returns
 * an unexecuted Call for the raw ResponseBody, which the caller must execute or enqueue.
 */
package com.dianping.titans.shark;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.OPTIONS;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

import org.json.JSONObject;

public interface SharkApi {

    @GET
    Call<ResponseBody> doGet(@Url String url, @Header("Cookie") String cookies);

    @POST
    Call<ResponseBody> doPost(@Url String url,
                              @Header("Content-Type") String contentType,
                              @Header("Cookie") String cookies,
                              @Body String content);

    /**
     * This overload differs only in the body type, so the Retrofit instance needs a converter able
     * to serialize a JSONObject body.
     */
    @POST
    Call<ResponseBody> doPost(@Url String url,
                              @Header("Content-Type") String contentType,
                              @Header("Cookie") String cookies,
                              @Body JSONObject content);


    /**
     * Every map entry is sent as a request header, so callers add any Cookie entry to the map
     * themselves.
     */
    @GET
    Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers);

    @OPTIONS
    Call<ResponseBody> options(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);
}
