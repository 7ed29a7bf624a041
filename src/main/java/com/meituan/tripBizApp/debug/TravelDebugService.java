/*
 * Retrofit interface with two GET calls, resolved against the base URL of the Retrofit instance
 * that creates it, each emitting the raw JSON reply.
 */
package com.meituan.tripBizApp.debug;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

public interface TravelDebugService {

    @GET("b2cee0945a974518a4671b8cd6f8566a.json")
    Observable<JsonElement> getConfigData();

    @GET("9313e0af8509197a31fd1a9e1351acc8.json")
    Observable<JsonElement> getForwardRule();
}
