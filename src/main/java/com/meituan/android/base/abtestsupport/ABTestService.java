/*
 * Declares a GET to v3/abtest that sends city, uuid and platform as query parameters; calling it
 * yields a Call for an ABTestList.
 */
package com.meituan.android.base.abtestsupport;

import com.sankuai.meituan.model.datarequest.abtest.ABTestList;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

public interface ABTestService {
    @GET("v3/abtest")
    Call<ABTestList> getABTests(@Query("city") String cityId, @Query("uuid") String uuid, @Query("platform") String platform);
}
