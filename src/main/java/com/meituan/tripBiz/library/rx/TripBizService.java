/*
 * Declares the HTTP endpoints behind TripBizRetrofit. All nine methods take userId and ly_bsid as
 * query parameters and return the unparsed reply as Observable<JsonElement>, leaving decoding to
 * the caller's mappers. Paths are relative and resolve against the base URL of whichever Retrofit
 * created the proxy, and every method that has a @Body also declares an application/json
 * Content-Type.
 */
package com.meituan.tripBiz.library.rx;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.meituan.tripBiz.library.homepage.bean.SignPrivacyBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

@Keep
public interface TripBizService {

    @GET("rimet/fe/app/v2/user/menu")
    Observable<JsonElement> getTabBuinessList(@Query("userId") long userId, @Query("ly_bsid") String ly_bsid,@Query("feclient") String feclient);

    /**
     * reportPushToken and disReportToken go to the trip-notify paths, while their IM variants go
     * under rimet/fe/app/v2/user.
     */
    @POST("trip-notify/msg/token/report")
    @Headers("Content-Type: application/json")
    Observable<JsonElement> reportPushToken(@Query("userId") long userId, @Query("ly_bsid") String ly_bsid, @Body ReportPushToken reportPushTokenBody);

    @POST("rimet/fe/app/v2/user/reportToken")
    @Headers("Content-Type: application/json")
    Observable<JsonElement> reportPushTokenIM(@Query("userId") long userId, @Query("ly_bsid") String ly_bsid, @Body AddTokenParam reportPushTokenBody);


    /**
     * Uses PUT, unlike the other three token calls, which use POST.
     */
    @PUT("trip-notify/msg/token/disreport")
    @Headers("Content-Type: application/json")
    Observable<JsonElement> disReportToken(@Query("userId") long userId, @Query("ly_bsid") String ly_bsid, @Body DisReportBody disReportBody);

    @POST("rimet/fe/app/v2/user/deleteToken")
    @Headers("Content-Type: application/json")
    Observable<JsonElement> disReportTokenIM(@Query("userId") long userId,@Query("ly_bsid") String ly_bsid,@Body DisTokenParam disReportBody);

    /**
     * Hits the user/menu path without v2, unlike getTabBuinessList, and adds a businessId query
     * parameter.
     */
    @GET("rimet/fe/app/user/menu")
    @Headers("Content-Type: application/json")
    Observable<JsonElement> getPartnerInfo(@Query("userId") long userId, @Query("ly_bsid") String ly_bsid,
                                  @Query("feclient") String feclient,@Query
                                          ("businessId") long businessId);

    @GET("rimet/protocol/unsigned/detail")
    @Headers("Content-Type: application/json")
    Observable<JsonElement> getUnsignedAgreement(@Query("userId") long userId, @Query("ly_bsid") String ly_bsid, @Query("businessId") long businessId);

    @GET("rimet/protocol/checkSignAgreement")
    @Headers("Content-Type: application/json")
    Observable<JsonElement> checkSignAgreement(@Query("userId") long userId, @Query("ly_bsid") String ly_bsid,@Query("businessId") long businessId);

    /**
     * The only call that sends a body together with businessId and signFrom query values.
     */
    @POST("rimet/protocol/deal")
    @Headers("Content-Type: application/json")
    Observable<JsonElement> signPrivacy(@Query("userId") long userId, @Query("ly_bsid") String ly_bsid, @Query("businessId") long businessId,@Query("signFrom") int signFrom,@Body SignPrivacyBody signPrivacyBody);
}
