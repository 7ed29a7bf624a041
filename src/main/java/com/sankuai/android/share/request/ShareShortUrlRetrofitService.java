/*
 * Makes one form-encoded POST to the relative path shorturl, resolved against the Retrofit
 * instance's base URL. The JSON goes in the data field.
 */
package com.sankuai.android.share.request;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The short-link service: the links to shorten, as JSON, in a form field.
 */
public interface ShareShortUrlRetrofitService {

    @FormUrlEncoded
    @POST("shorturl")
    Call<ShortUrlResult> getShareShortUrl(@Field("data") String json);
}
