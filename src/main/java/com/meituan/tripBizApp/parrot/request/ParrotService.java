/*
 * Declares the HTTP endpoints as Retrofit annotations: a GET that fetches an image upload token
 * for a bucket, and a multipart POST to one upload path in both Observable and Call forms.
 * ParrotAdapter creates proxies of this interface from different Retrofit instances.
 */
package com.meituan.tripBizApp.parrot.request;

import android.support.annotation.Keep;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

import rx.Observable;

@Keep
public interface ParrotService {

    @GET("rimet/image/upload/batoken")
    Observable<ImageTokenResult> getImageUploadToken(@Query("bucket") String bucket);

    /**
     * Both upload methods post to the same relative path; the map entries become request headers,
     * not form fields.
     */
    @Multipart
    @POST("extrastorage/tripim")
    Observable<PictureUploadResult> pictureUpload(@Part MultipartBody.Part file,@HeaderMap Map<String,String> options);


    @Multipart
    @POST("extrastorage/tripim")
    Call<PictureUploadResult> pictureUploadSync(@Part MultipartBody.Part file,@HeaderMap Map<String,String> options);
}
