/*
 * Declares two Retrofit-style endpoints for the live stream feature. Each returns an rx Single
 * that emits one raw Gson JsonElement or an error, so parsing is left to callers.
 */
package com.meituan.tripBizApp.publisher.biz.obsstream.data;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Single;

@Keep
public interface ObsStreamService {

    @GET("rimet/biz/live/info/op/record/info")
    Single<JsonElement> queryRecordInfo(@Query("liveInfoId") int liveInfoId, @Query("opType") int opType, @Query("ly_bsid") String ly_bsid);

    /**
     * Both arguments go in the query string, and the method declares no request body.
     */
    @Headers("Content-Type: application/json")
    @POST("rimet/biz/live/info/obs/create/flowUrl")
    Single<JsonElement> createObsFlowUrl(@Query("liveInfoId") int liveInfoId, @Query("ly_bsid") String ly_bsid);
}
