/*
 * Declares the HTTP endpoints of a verification service as a Retrofit-style interface, and
 * Retrofit generates the implementation. Each method returns a Call that the caller must execute
 * or enqueue before any request is sent. Image endpoints decode to Bitmap and the rest to
 * YodaResult, so the Retrofit instance needs converters for both. Generic action/job requests go
 * out either as form fields or as multipart parts.
 */
package com.meituan.android.yoda.network.retrofit;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.android.yoda.bean.YodaResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface YodaApiRetrofitService {

    /**
     * Values for the {job} path segment of yodaRequest; interface fields are implicitly public
     * static final.
     */
    String JOB_INFO = "info";
    String JOB_VERIFY = "verify";

    /**
     * Each argument becomes a query entry, e.g. captcha("abc", "x", "1") requests
     * mtgsig/v2/captcha?request_code=abc&action=x&feVersion=1; Retrofit omits null query values.
     */
    @GET("mtgsig/v2/captcha")
    @Headers("retrofit-mt-request-timeout:3000")
    Call<Bitmap> captcha(@Query("request_code") @NonNull String requestCode, @Query("action") String action, @Query("feVersion") String feVersion);

    @GET
    Call<Bitmap> getBitmap(@Url String picUrl);

    @FormUrlEncoded
    @Headers("retrofit-mt-request-timeout:3000")
    @POST("mtgsig/v2/ext_api/page_data")
    Call<YodaResult> getPageData(@Field("requestCode") String requestCode, @Field("fingerprint") String fingerprint, @Field("source") int source, @Field("feVersion") String feVersion);

    /**
     * No timeout header here, unlike its neighbours; the parameter named code is sent as the
     * sequenceId field.
     */
    @FormUrlEncoded
    @POST("mtgsig/v2/api/login/authorize")
    Call<YodaResult> authorize(@Field("riskLevel") String riskLevel,
                               @Field("uuid") String uuid,
                               @Field("ip") String ip,
                               @Field("platform") int platform,
                               @Field("partner") int partner,
                               @Field("ua") String ua,
                               @Field("version") String version,
                               @Field("app") int app,
                               @Field("user") String user,
                               @Field("succCallbackUrl") String succCallbackUrl,
                               @Field("mobile") String mobile,
                               @Field("autoSend") String autoSend,
                               @Field("theme") String theme,
                               @Field("accountSystem") int accountSystem,
                               @Field("sequenceId") String code,
                               @Field("needInput") String needInput,
                               @Field("isVoiceAndSMSBanded") String isVoiceAndSMSBanded);

    /**
     * Path values are substituted, e.g. yodaRequest("sms", JOB_VERIFY, map) posts the map's
     * entries as form fields to mtgsig/v2/ext_api/sms/verify.
     */
    @FormUrlEncoded
    @Headers("retrofit-mt-request-timeout:6000")
    @POST("mtgsig/v2/ext_api/{action}/{job}")
    Call<YodaResult> yodaRequest(@Path("action") String action, @Path("job") String job, @FieldMap Map<String, String> params);

    /**
     * Overload for uploads: same URL pattern, but the body is multipart, holding the file part
     * followed by the extra parts.
     */
    @Multipart
    @POST("mtgsig/v2/ext_api/{action}/{job}")
    Call<YodaResult> yodaRequest(@Path("action") String action, @Path("job") String job, @Part MultipartBody.Part file, @Part List<MultipartBody.Part> params);
}
