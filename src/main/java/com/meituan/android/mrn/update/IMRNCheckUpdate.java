/*
 * Declares a retrofit2 service for one POST update check returning a d of the response.
 */
package com.meituan.android.mrn.update;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

import rx.d;

/**
 * RN包 更新检测Service
 */
public interface IMRNCheckUpdate {
    /**
     * utcTime goes out as query parameter ci, checkParams are appended as extra query parameters,
     * and updateRequest becomes the request body.
     */
    @POST("config/mrn/checkListV4")
    d<MRNCheckUpdateResponse> checkUpdate(
            @Query("ci") long utcTime,
            @QueryMap Map<String, String> checkParams,
            @Body MRNCheckUpdateRequest updateRequest
    );
}
