/*
 * Declares the HTTP calls for live sessions as a Retrofit-style interface: session and chat room
 * operations, a chat content check, session and extra info queries and paged chat history. Each
 * call takes the session's liveInfoId and a pushId sent under the ly_bsid query key. Replies
 * arrive as raw JsonElement, so callers convert them, for example into LiveAPIResult and then the
 * matching model.
 */
package com.meituan.tripBizApp.publisher.request;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Single;

@Keep
public interface LiveService {

    /**
     * Every method returns raw JsonElement in an rx.Single. All arguments travel as query parameters.
     * None of the POSTs declares a body despite the JSON content type.
     */
    @Headers("Content-Type: application/json")
    @POST("rimet/biz/live/info/op")
    Single<JsonElement> operateLive(@Query("liveInfoId")int liveInfoId,@Query("opType") int opType, @Query("streamType") int streamType, @Query("ly_bsid") String pushId);

    /**
     * Same parameter pattern as operateLive but without streamType; opType is passed through
     * unchecked.
     */
    @Headers("Content-Type: application/json")
    @POST("rimet/biz/live/info/chart/op")
    Single<JsonElement> operateChatRoom(@Query("liveInfoId")int liveInfoId,@Query("opType") int opType,@Query("ly_bsid")String pushId);

    /**
     * The text to check goes in the query string as chartContent, so it is URL-encoded and limited
     * by URL length.
     */
    @Headers("Content-Type: application/json")
    @POST("rimet/biz/live/info/chartContentCheck")
    Single<JsonElement> checkChatContent(@Query("liveInfoId")int liveInfoId, @Query("chartContent") String chartContent,@Query("ly_bsid")String pushId);

    /**
     * A GET whose reply carries the fields that BizLiveInfo models.
     */
    @GET("rimet/biz/live/info/queryLiveInfo")
    Single<JsonElement> queryLiveInfo(@Query("liveInfoId") int liveInfoId,@Query("ly_bsid")String pushId);

    /**
     * statList is one string sent as liveInfoTypes; the caller must join several types into it
     * itself.
     */
    @GET("rimet/biz/live/info/queryLiveExtInfo")
    Single<JsonElement> queryLiveExtInfo(@Query("liveInfoId") int liveInfoId,@Query("liveInfoTypes")String statList,@Query("ly_bsid")String pushId);

    /**
     * Pages by pageNum and pageSize, while userEntryTime is a long sent with each request, so
     * repeated calls with the same value and later page numbers walk one history.
     */
    @GET("rimet/biz/live/info/chat/list")
    Single<JsonElement> queryHistoryChat(@Query("liveInfoId")int liveInfoId,@Query("userEntryTime") long userEntryTime,@Query("pageSize")int pageSize,@Query("pageNum")int pageNum,@Query("ly_bsid")String pushId);

}
