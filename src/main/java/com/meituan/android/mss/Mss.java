/*
 * A static entry point for an object storage service: callers first run one of the init methods,
 * which store credentials or an authorization callback and build the shared retrofit client, then
 * invoke bucket and object operations. Every operation checks bucket and object names locally and
 * reports bad input through the callback's onFailure, with a ClientException of code 1, before any
 * request is made. Valid requests are built from IMssService and enqueued, and MssBaseResponse
 * routes the outcome either to onSuccess with a result wrapping the response or to onFailure with
 * both exception kinds. Downloads may also write the body to a file before success is reported.
 */
package com.meituan.android.mss;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mss.bucket.DeleteBucketRequest;
import com.meituan.android.mss.bucket.GetBucketRequest;
import com.meituan.android.mss.bucket.HeadBucketRequest;
import com.meituan.android.mss.bucket.PutBucketRequest;
import com.meituan.android.mss.download.FileStore;
import com.meituan.android.mss.download.GetObjectRequest;
import com.meituan.android.mss.download.GetObjectResult;
import com.meituan.android.mss.manager.AuthorizationManager;
import com.meituan.android.mss.model.CopyObjectResult;
import com.meituan.android.mss.model.ListBucketResult;
import com.meituan.android.mss.net.IMssService;
import com.meituan.android.mss.net.MssBaseResponse;
import com.meituan.android.mss.net.MssResult;
import com.meituan.android.mss.net.MssRetrofit;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.object.CopyObjectRequest;
import com.meituan.android.mss.object.DeleteObjectRequest;
import com.meituan.android.mss.object.HeadObjectRequest;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.PutObjectResult;
import com.meituan.android.mss.upload.PutPartSize;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.ServiceUtils;
import com.meituan.android.mss.utils.StringUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.util.regex.Pattern;

public class Mss {
    /**
     * Stored exactly as passed to init, unlike mssRetrofit which receives the application context;
     * only putMultipartObject reads it, handing it on to PutPartSize.
     */
    private static Context sContext;

    /**
     * Process-wide credentials written by init; the callback-based init sets both to empty
     * strings, which isMssAuthorization reads as having no key pair.
     */
    public static String sAssessKey;
    public static String sAssessSecret;
    public static String sToken;
    public static boolean sIsOnlineEnv;
    public static final String MSS_ANDROID = "mss_android";

    /**
     * Null until an init method runs, and every operation except putMultipartObject dereferences
     * it, so init must be called first.
     */
    private static MssRetrofit mssRetrofit;

    public static void init(@NonNull Context context, @NonNull String assessKey, @NonNull String assessSecret) {
        // TextUtils.isEmpty rejects both null and "", so a missing key or secret throws here
        // before any static state is changed.
        if (TextUtils.isEmpty(assessKey) || TextUtils.isEmpty(assessSecret)) {
            throw new NullPointerException("ak和sk不能为空");
        }
        Mss.sAssessKey = assessKey;
        Mss.sAssessSecret = assessSecret;
        init(context);
    }

    public static void init(@NonNull Context context, @NonNull MssAuthorizationCallback authorizationCallback) {
        // Clearing the pair switches the client to callback mode: isMssAuthorization then returns
        // false, and any key pair from an earlier init is discarded.
        Mss.sAssessKey = "";
        Mss.sAssessSecret = "";
        AuthorizationManager.getInstance().setAuthorizationCallback(authorizationCallback);
        init(context);
    }

    /**
     * Shared tail of both public inits; calling init again replaces sContext and the retrofit
     * reference for all later operations.
     */
    private static void init(@NonNull Context context) {
        sContext = context;
        mssRetrofit = MssRetrofit.getInstance(context.getApplicationContext());
    }

    /**
     * Overwrites a single static value, so the most recent token applies to every caller in the
     * process.
     */
    public static void setToken(String token) {
        sToken = token;
    }

    public static boolean isMssAuthorization() {
        // Returns false only when both key and secret are empty; for example key "k" with an empty
        // secret still yields true.
        return !(StringUtils.isEmpty(Mss.sAssessKey) && StringUtils.isEmpty(Mss.sAssessSecret));
    }

    public static void setOnlineEnv(boolean isOnline) {
        // Keeps three settings in step: this flag, ServiceUtils.isOnline, and MssLog debug output,
        // which is switched on only when the environment is not online.
        sIsOnlineEnv = isOnline;
        ServiceUtils.isOnline = sIsOnlineEnv;
        MssLog.setDebug(!sIsOnlineEnv);
    }

    /**
     * 创建bucket
     */

    public static void putBucket(@NonNull PutBucketRequest putBucketRequest, @NonNull final MssCompletedCallback<MssResult, MssError> completedCallback) {
        // The bucket name is validated before the ACL, so a request with both wrong reports only
        // the bucket error.
        String acl = putBucketRequest.acl;
        String bucket = putBucketRequest.bucket;
        if (!verifyName(bucket)) {
            // Validation failures are delivered synchronously on the calling thread with a null
            // ServiceException, unlike network outcomes, which arrive later through enqueue.
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("bucket命名不规范")), null));
            return;
        }
        // Only the exact, case-sensitive strings "private" and "public-read" pass; "Private" or
        // "public-read-write" are rejected without any network call.
        if (!acl.equals("private") && !acl.equals("public-read")) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("acl输入不合法")), null));
            return;
        }

        // A service proxy is created from the shared retrofit instance on every call; the enqueue
        // and callback mapping below repeat in each operation of this class.
        IMssService mssService = mssRetrofit.getRetrofit().create(IMssService.class);
        Call<Void> call = mssService.putBucket(bucket, acl);
        call.enqueue(new MssBaseResponse<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                completedCallback.onSuccess(new MssResult(response));
            }

            @Override
            public void onFailed(ClientException clientException, ServiceException serviceException) {
                completedCallback.onFailure(new MssError(clientException, serviceException));
            }
        });
    }

    /**
     * 删除bucket
     */

    public static void deleteBucket(@NonNull DeleteBucketRequest deleteBucketRequest, @NonNull final MssCompletedCallback<MssResult, MssError> completedCallback) {
        // Only the bucket name is checked locally; any other problem is decided by the service and
        // arrives through onFailed.
        if (!verifyName(deleteBucketRequest.bucket)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("bucket命名不规范")), null));
            return;
        }
        IMssService mssService = mssRetrofit.getRetrofit().create(IMssService.class);
        Call<Void> call = mssService.deleteBucket(deleteBucketRequest.bucket);
        call.enqueue(new MssBaseResponse<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                completedCallback.onSuccess(new MssResult(response));
            }

            @Override
            public void onFailed(ClientException clientException, ServiceException serviceException) {
                completedCallback.onFailure(new MssError(clientException, serviceException));
            }
        });
    }

    /**
     * 查找bucket
     */

    public static void getBucket(@NonNull GetBucketRequest getBucketRequest, @NonNull final MssCompletedCallback<MssResult, MssError> completedCallback) {
        if (!verifyName(getBucketRequest.bucket)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("bucket命名不规范")), null));
            return;
        }
        IMssService mssService = mssRetrofit.getRetrofit().create(IMssService.class);
        // The delimiter is passed along with the bucket as given, and the typed ListBucketResult
        // response is wrapped in an MssResult just like the Void responses.
        Call<ListBucketResult> call = mssService.getBucket(getBucketRequest.bucket, getBucketRequest.delimiter);
        call.enqueue(new MssBaseResponse<ListBucketResult>() {
            @Override
            public void onSuccess(Response<ListBucketResult> response) {
                completedCallback.onSuccess(new MssResult(response));
            }

            @Override
            public void onFailed(ClientException clientException, ServiceException serviceException) {
                completedCallback.onFailure(new MssError(clientException, serviceException));
            }
        });
    }

    /**
     * 检查bucket是否存在
     */

    public static void headBucket(@NonNull HeadBucketRequest headBucketRequest, @NonNull final MssCompletedCallback<MssResult, MssError> completedCallback) {

        if (!verifyName(headBucketRequest.bucket)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("bucket命名不规范")), null));
            return;
        }
        IMssService mssService = mssRetrofit.getRetrofit().create(IMssService.class);
        // The body is Void, so the caller learns the outcome from which callback fires and from
        // the wrapped response.
        Call<Void> call = mssService.headBucket(headBucketRequest.bucket);
        call.enqueue(new MssBaseResponse<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                completedCallback.onSuccess(new MssResult(response));
            }

            @Override
            public void onFailed(ClientException clientException, ServiceException serviceException) {
                completedCallback.onFailure(new MssError(clientException, serviceException));
            }
        });
    }

    /**
     * 获取对象属性信息
     */

    public static void headObject(@NonNull HeadObjectRequest headObjectRequest, @NonNull final MssCompletedCallback<MssResult, MssError> completedCallback) {
        String bucket = headObjectRequest.bucket;
        String object = headObjectRequest.object;
        // The bucket is checked before the object key, so only the first bad name is reported.
        if (!verifyName(bucket)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("bucket命名不规范")), null));
            return;
        }
        if (!verifyObjectName(object)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("object命名不规范")), null));
            return;
        }
        IMssService mssService = mssRetrofit.getRetrofit().create(IMssService.class);
        Call<Void> call = mssService.headObject(headObjectRequest.bucket, headObjectRequest.object);
        call.enqueue(new MssBaseResponse<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                completedCallback.onSuccess(new MssResult(response));
            }

            @Override
            public void onFailed(ClientException clientException, ServiceException serviceException) {
                completedCallback.onFailure(new MssError(clientException, serviceException));
            }
        });
    }

    /**
     * 复制对象
     */

    public static void copyObject(@NonNull CopyObjectRequest copyObjectRequest, @NonNull final MssCompletedCallback<MssResult, MssError> completedCallback) {
        String desBucket = copyObjectRequest.desBucket;
        String desObject = copyObjectRequest.desObject;
        String fromBucket = copyObjectRequest.fromBucket;
        String fromObject = copyObjectRequest.fromObject;
        // Checks run on the destination first, then the source, and the first failure wins; its
        // message names the offending field.
        if (!verifyName(desBucket)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("desBucket命名不规范")), null));
            return;
        }
        if (!verifyObjectName(desObject)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("desObject命名不规范")), null));
            return;
        }
        if (!verifyName(fromBucket)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("fromBucket命名不规范")), null));
            return;
        }
        if (!verifyObjectName(fromObject)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("fromObject命名不规范")), null));
            return;
        }
        IMssService mssService = mssRetrofit.getRetrofit().create(IMssService.class);
        // The copy source is sent as one "bucket/object" string, e.g. fromBucket "photos" and
        // fromObject "img/a.jpg" become "photos/img/a.jpg", while the destination stays as two
        // separate arguments.
        Call<CopyObjectResult> call = mssService.copyObject(copyObjectRequest.desBucket, copyObjectRequest.desObject, copyObjectRequest.fromBucket + "/" + copyObjectRequest.fromObject);
        call.enqueue(new MssBaseResponse<CopyObjectResult>() {
            @Override
            public void onSuccess(Response<CopyObjectResult> response) {
                completedCallback.onSuccess(new MssResult(response));
            }

            @Override
            public void onFailed(ClientException clientException, ServiceException serviceException) {
                completedCallback.onFailure(new MssError(clientException, serviceException));
            }
        });
    }

    /**
     * 删除对象
     */

    public static void deleteObject(@NonNull DeleteObjectRequest deleteObjectRequest, @NonNull final MssCompletedCallback<MssResult, MssError> completedCallback) {
        String bucket = deleteObjectRequest.bucket;
        String object = deleteObjectRequest.object;
        if (!verifyName(bucket)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("bucket命名不规范")), null));
            return;
        }
        if (!verifyObjectName(object)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("object命名不规范")), null));
            return;
        }
        IMssService mssService = mssRetrofit.getRetrofit().create(IMssService.class);
        Call<Void> call = mssService.deleteObject(deleteObjectRequest.bucket, deleteObjectRequest.object);
        call.enqueue(new MssBaseResponse<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                completedCallback.onSuccess(new MssResult(response));
            }

            @Override
            public void onFailed(ClientException clientException, ServiceException serviceException) {
                completedCallback.onFailure(new MssError(clientException, serviceException));
            }
        });
    }

    /**
     * 简单上传
     */

    public static void putObject(@NonNull PutObjectRequest putObjectRequest, @NonNull String sourceFilePath, @NonNull final MssCompletedCallback<PutObjectResult, MssError> completedCallback) {
        if (!verifyName(putObjectRequest.bucket)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("bucket命名不规范")), null));
            return;
        }
        if (!verifyObjectName(putObjectRequest.object)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("object命名不规范")), null));
            return;
        }
        // The file is sent whole as a single request body, with its content type derived from the
        // path by FileUtils; putMultipartObject is the path that sends a file in parts.
        File sourceFile = new File(sourceFilePath);
        String contentType = FileUtils.getContentType(sourceFilePath);
        RequestBody body = RequestBodyBuilder.build(sourceFile, contentType);
        IMssService mssService = mssRetrofit.getRetrofit().create(IMssService.class);
        Call<Void> call = mssService.putObject(putObjectRequest.bucket, putObjectRequest.object, body);
        call.enqueue(new MssBaseResponse<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                // Success yields a PutObjectResult, the upload's own result type, instead of the
                // MssResult used by the bucket and object calls.
                completedCallback.onSuccess(new PutObjectResult(response));
            }

            @Override
            public void onFailed(ClientException clientException, ServiceException serviceException) {
                completedCallback.onFailure(new MssError(clientException, serviceException));
            }
        });
    }

    /**
     * 分片上传
     */

    public static void putMultipartObject(@NonNull PutObjectRequest putObjectRequest, @NonNull String sourceFilePath, @NonNull MssCompletedCallback<PutObjectResult, MssError> completedCallback) {
        // Unlike the other operations, no names are validated here; bucket, object, part size,
        // path and callback all go to PutPartSize together with the context saved by init.
        PutPartSize.initMultipart(sContext, putObjectRequest.bucket, putObjectRequest.object, putObjectRequest.partSize, sourceFilePath, completedCallback);
    }

    /**
     * 下载对象
     */

    public static void getObject(@NonNull GetObjectRequest getObjectRequest, @NonNull final String desFile, @NonNull final MssCompletedCallback<GetObjectResult, MssError> completedCallback) {
        if (!verifyName(getObjectRequest.bucket)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("bucket命名不规范")), null));
            return;
        }
        if (!verifyObjectName(getObjectRequest.object)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("object命名不规范")), null));
            return;
        }
        IMssService mssService = mssRetrofit.getRetrofit().create(IMssService.class);
        // The body is kept as a raw ResponseBody so that FileStore can write it to desFile instead
        // of it being parsed into a model.
        Call<ResponseBody> call = mssService.getObject(getObjectRequest.bucket, getObjectRequest.object);
        call.enqueue(new MssBaseResponse<ResponseBody>() {
            @Override
            public void onSuccess(final Response<ResponseBody> response) {
                // The result is created before saving so that the save thread can set its saved
                // field on the same object that is later passed to onSuccess.
                final GetObjectResult getObjectResult = new GetObjectResult(response);
                // An empty desFile skips saving entirely, and the caller receives only the wrapped
                // response.
                if (!StringUtils.isEmpty(desFile)) {
                    // The save runs on a new thread that this callback immediately joins, so the
                    // callback's thread waits until FileStore.save returns and onSuccess normally
                    // sees the final saved value.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getObjectResult.saved = FileStore.save(response, desFile);
                        }
                    });
                    try {
                        thread.start();
                        thread.join();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                }
                completedCallback.onSuccess(getObjectResult);
            }

            @Override
            public void onFailed(ClientException clientException, ServiceException serviceException) {
                completedCallback.onFailure(new MssError(clientException, serviceException));
            }
        });
    }

    /**
     * range方式下载
     */

    public static void getRangeObject(@NonNull GetObjectRequest getObjectRequest, @NonNull final String desFile, @NonNull final MssCompletedCallback<GetObjectResult, MssError> completedCallback) {
        // The range is checked before the names, so a missing range is reported first, as a
        // NullPointerException wrapped in a ClientException of code 1.
        if (getObjectRequest.range == null) {
            completedCallback.onFailure(new MssError(new ClientException(1, new NullPointerException("range不能为空")), null));
            return;
        }
        if (!verifyName(getObjectRequest.bucket)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("bucket命名不规范")), null));
            return;
        }
        if (!verifyObjectName(getObjectRequest.object)) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("object命名不规范")), null));
            return;
        }
        IMssService mssService = mssRetrofit.getRetrofit().create(IMssService.class);
        // The string from getRange() is sent with the same bucket and object pair that a plain
        // download uses.
        Call<ResponseBody> call = mssService.getObject(getObjectRequest.bucket, getObjectRequest.object, getObjectRequest.range.getRange());
        call.enqueue(new MssBaseResponse<ResponseBody>() {
            @Override
            public void onSuccess(final Response<ResponseBody> response) {
                final GetObjectResult getObjectResult = new GetObjectResult(response);
                if (!StringUtils.isEmpty(desFile)) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // FileStore.saveRange stores this ranged response; the thread start,
                            // join and interruption handling are the same as in getObject.
                            getObjectResult.saved = FileStore.saveRange(response, desFile);
                        }
                    });
                    try {
                        thread.start();
                        thread.join();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                }
                completedCallback.onSuccess(getObjectResult);
            }

            @Override
            public void onFailed(ClientException clientException, ServiceException serviceException) {
                completedCallback.onFailure(new MssError(clientException, serviceException));
            }
        });
    }


    /**
     * Names must be 3 to 63 characters of lowercase letters, digits and hyphens, and may not start
     * or end with a hyphen: "my-bucket" passes, "ab" is too short, and "-abc" and "MyBucket" fail.
     */
    private static boolean verifyName(String name) {
        return Pattern.matches("^[0-9a-z][0-9a-z-]{1,61}[0-9a-z]$", name);
    }

    /**
     * Object keys must be 1 to 1023 characters long, contain none of # & ? ^ | \ * or a space, and
     * not start with "/"; "img/a.png" passes while "/img/a.png" and "a b.png" fail, and slashes
     * inside a key are allowed.
     */
    private static boolean verifyObjectName(String object) {
        if (object.length() < 1 || object.length() > 1023) return false;
        else if (object.contains("#")
                || object.contains("&")
                || object.contains("?")
                || object.contains("^")
                || object.contains("|")
                || object.contains("\\")
                || object.contains("*")
                || object.contains(" ")) {
            return false;
        } else if (object.startsWith("/")) {
            return false;
        }
        return true;
    }

}
