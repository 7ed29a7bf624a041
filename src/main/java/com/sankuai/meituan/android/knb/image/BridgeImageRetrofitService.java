/*
 * Declares the image bridge's HTTP calls: a signature fetch from a full URL, two multipart upload
 * variants under extrastorage, and raw downloads.
 */
package com.sankuai.meituan.android.knb.image;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Url;

public interface BridgeImageRetrofitService {
    /**
     * The caller passes the whole request URL instead of a path, and the body is parsed as
     * VenusSignatureResponse.
     */
    @GET
    Call<VenusSignatureResponse> getVenusToken(@Url String url);

    /**
     * Sends the signature in the Authorization header and a timestamp in the time header; the
     * bucket fills the path.
     */
    @Multipart
    @POST("extrastorage/{bucket}")
    Call<ImageUploadServiceData> uploadWithoutToken(@Path("bucket") String bucket,
                                                    @Header("time") String timeStamp,
                                                    @Header("Authorization") String venusSignature,
                                                    @Part MultipartBody.Part data);

    /**
     * Token variant at extrastorage/new, sending token and client-id headers instead of a
     * signature and time.
     */
    @Multipart
    @POST("extrastorage/new/{bucket}")
    Call<ImageUploadServiceData> upload(@Path("bucket") String bucket,
                                        @Header("token") String token,
                                        @Header("client-id") String clientId,
                                        @Part MultipartBody.Part data);

    /**
     * Returns the raw response body for the caller to read.
     */
    @GET
    Call<ResponseBody> download(@Url String url);
}
