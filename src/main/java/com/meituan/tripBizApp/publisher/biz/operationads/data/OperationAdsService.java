/*
 * Declares one GET endpoint that queries adverts by city id plus app, client type, category,
 * version, user id and uuid strings, each sent as a query parameter. The Single emits one
 * OperationAdsList built from the response, or an error.
 */
package com.meituan.tripBizApp.publisher.biz.operationads.data;

import android.support.annotation.Keep;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Single;

@Keep
public interface OperationAdsService {

    @GET("adverts/details")
    Single<OperationAdsList> queryOperationAdsList(@Query("cityId") long cityId,
                                              @Query("app") String appId,
                                              @Query("clienttp") String clientType,
                                              @Query("category") String category,
                                              @Query("version") String appVersion,
                                              @Query("userid") String userId,
                                              @Query("uuid") String uuid);

}
