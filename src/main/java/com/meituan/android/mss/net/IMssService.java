package com.meituan.android.mss.net;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.model.CopyObjectResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.ListBucketResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HEAD;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

/**
 * The object store's REST interface: buckets at /bucket, objects at /bucket/object.
 */
public interface IMssService {
    @PUT("{bucket}")
    Call<Void> putBucket(@Path("bucket") String bucket, @Header("x-amz-acl") String acl);

    @DELETE("{bucket}")
    Call<Void> deleteBucket(@Path("bucket") String bucket);

    @GET("{bucket}")
    Call<ListBucketResult> getBucket(@Path("bucket") String bucket, @Query("delimiter") String delimiter);

    @HEAD("{bucket}")
    Call<Void> headBucket(@Path("bucket") String bucket);

    @HEAD("{bucket}/{object}")
    Call<Void> headObject(@Path("bucket") String bucket, @Path(value = "object", encoded = true) String object);

    @PUT("{bucket}/{object}")
    Call<CopyObjectResult> copyObject(@Path("bucket") String bucket, @Path(value = "object", encoded = true) String object,
                                      @Header("x-amz-copy-source") String source);

    @DELETE("{bucket}/{object}")
    Call<Void> deleteObject(@Path("bucket") String bucket, @Path(value = "object", encoded = true) String object);

    @PUT("{bucket}/{object}")
    Call<Void> putObject(@Path("bucket") String bucket, @Path(value = "object", encoded = true) String object, @Body RequestBody body);

    @GET("{bucket}/{object}")
    Call<ResponseBody> getObject(@Path("bucket") String bucket, @Path(value = "object", encoded = true) String object);

    @GET("{bucket}/{object}")
    Call<ResponseBody> getObject(@Path("bucket") String bucket, @Path(value = "object", encoded = true) String object,
                                 @Header("Range") String range);

    @POST("{bucket}/{object}?uploads")
    Call<InitiateMultipartUploadResult> initiateMultipartUpload(@Path("bucket") String bucket,
                                                                @Path(value = "object", encoded = true) String object);

    @PUT("{bucket}/{object}")
    Call<Void> uploadPart(@Path("bucket") String bucket, @Path(value = "object", encoded = true) String object,
                          @Query("partNumber") String partNumber, @Query("uploadId") String uploadId, @Body RequestBody body);

    @POST("{bucket}/{object}")
    Call<CompleteMultipartUploadResult> completeMultipartUpload(@Path("bucket") String bucket,
                                                                @Path(value = "object", encoded = true) String object,
                                                                @Query("uploadId") String uploadId,
                                                                @Body CompleteMultipartUpload parts,
                                                                @Header("Content-Type") String contentType);
}
