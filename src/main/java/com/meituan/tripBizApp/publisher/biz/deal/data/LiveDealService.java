/*
 * Retrofit-style interface with four GET endpoints for the deals of one live session. Each call
 * sends liveInfoId and the ly_bsid string as query parameters and returns an rx Single of raw
 * JsonElement, leaving parsing to callers.
 */
package com.meituan.tripBizApp.publisher.biz.deal.data;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Single;

@Keep
public interface LiveDealService {

    @GET("rimet/biz/live/deal/allOnline")
    Single<JsonElement> submitAllDeal(@Query("liveInfoId") int liveInfoId, @Query("ly_bsid") String bsid);

    @GET("rimet/biz/live/deal/operate")
    Single<JsonElement> operateDeal(@Query("liveInfoId") int liveInfoId,
                               @Query("dealId")long dealId,
                               @Query("dealOpType")int dealOpType,
                               @Query("ly_bsid") String bsid);

    /**
     * Same shape as operateDeal, but the operation code goes out under the query name opType
     * instead of dealOpType.
     */
    @GET("rimet/biz/live/deal/record")
    Single<JsonElement> operateDealRecord(@Query("liveInfoId") int liveInfoId,
                               @Query("dealId")long dealId,
                               @Query("opType")int opType,
                               @Query("ly_bsid") String bsid);

    @GET("rimet/biz/live/deal/list")
    Single<JsonElement> queryDealList(@Query("liveInfoId") int liveInfoId, @Query("ly_bsid") String bsid);
}
