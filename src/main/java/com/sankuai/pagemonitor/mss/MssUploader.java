/*
 * Uploads local files to an MSS bucket and blocks until the result arrives. init registers a
 * credential callback that fetches an authorization string over HTTP, then selects the online
 * environment. upload builds the remote key, starts an asynchronous put and waits on a one-count
 * latch. Either callback writes its outcome into the shared static uploadedUrl and releases the
 * latch, and upload then returns that field. Failures are turned into text by buildErrorMessage.
 */
package com.sankuai.pagemonitor.mss;

import android.content.Context;

import com.meituan.android.mss.Mss;
import com.meituan.android.mss.MssAuthorizationCallback;
import com.meituan.android.mss.MssCompletedCallback;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.PutObjectResult;
import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.pagemonitor.util.LogUtil2;
import com.sankuai.pagemonitor.util.PageFileHelper;
import com.sankuai.pagemonitor.util.StackTraceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;

public class MssUploader {
    public static ChangeQuickRedirect patchRedirect;
    //内部MSS的bucket名
    private static final String BUCKET_NAME = "page-monitor-android";
    /**
     * Holds the text of the latest upload outcome, prefixed "onSuccess: " or "onFailure: ", not a
     * URL; every upload call writes this same static field.
     */
    private static String uploadedUrl;

    public static String getUploadedUrl() {
        return uploadedUrl;
    }

    public static String getErrorMessage(MssError mssError) {
        return buildErrorMessage(mssError);
    }

    /**
     * Returns its argument, so callers can set the value and use it in one expression.
     */
    public static String setUploadedUrl(String uploadedS3Path) {
        MssUploader.uploadedUrl = uploadedS3Path;
        return uploadedS3Path;
    }

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "43e0ac8bb5633528603b6d2b47ec9773", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "43e0ac8bb5633528603b6d2b47ec9773");
            return;
        }
        Mss.init(context, new MssAuthorizationCallback() {
            public static ChangeQuickRedirect patchRedirect;

            /**
             * 用加密后的 data 向授权服务请求 credentials 授权串
             * 成功返回授权字符串，失败返回null
             */
            @Override
            public String request(String description) {
                if (PatchProxy.isSupport(new Object[]{description}, this, patchRedirect, false, "50f1677cd973bc6e53e26cb6178202cd", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{description}, this, patchRedirect, false, "50f1677cd973bc6e53e26cb6178202cd");
                } else {
                    try {
                        // The description is URL-encoded into the query so that it survives as a
                        // single parameter value.
                        URL url = new URL("https://auth.example/hotel/mobile/monitor/screenshot?data=" + URLEncoder.encode(description, "UTF-8"));
                        HttpURLConnection conn = (HttpURLConnection) UrlConnectionTracker.wrap(url.openConnection());
                        // Any status other than 200 falls through to return null, as does any
                        // exception raised while opening or reading the connection.
                        int code = conn.getResponseCode();
                        if (code == 200) { // 连接成功
                            InputStream is = conn.getInputStream();     // 获取输入流
                            BufferedReader br = new BufferedReader(new InputStreamReader(is));
                            // Only the first line of the body is returned, or null if the body is
                            // empty.
                            String line = br.readLine();
                            is.close();
                            return line;     // 返回服务器返回的数据
                        }
                    } catch (Exception e) {
                        // 请求失败时返回 null
                    }
                    return null;
                }
            }
        });
        //设置上传环境，在线上或线下
        Mss.setOnlineEnv(true);
    }

    /**
     * 上传指定路径的文件到mss
     */
    public static String upload(String currentPath, String bucketName, float pass) {
        if (PatchProxy.isSupport(new Object[]{currentPath, bucketName, new Float(pass)}, null, patchRedirect, true, "e9197abbb330a3444b3106ebe5a3a370", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{currentPath, bucketName, new Float(pass)}, null, patchRedirect, true, "e9197abbb330a3444b3106ebe5a3a370");
        }
        // bucketName goes only into the remote key; the request itself always targets BUCKET_NAME.
        String remoteFileKey = PageFileHelper.buildReportPath(currentPath, bucketName, pass);

        PutObjectRequest putObjectRequest = new PutObjectRequest(BUCKET_NAME, remoteFileKey);
        // A count of 1 means the first callback to run, success or failure, releases the waiting
        // thread.
        final CountDownLatch latch = new CountDownLatch(1);    // 相当于信号量为1的信号灯
        // Cleared first, so an interrupted wait returns "" rather than the previous upload's text.
        setUploadedUrl("");
        //文件上传接口
        Mss.putObject(putObjectRequest, currentPath, new MssCompletedCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Object result) {
                handleSuccess((PutObjectResult) result);
            }

            @Override
            public void onFailure(Object error) {
                handleFailure((MssError) error);
            }

            public void handleSuccess(PutObjectResult putObjectResult) {
                if (PatchProxy.isSupport(new Object[]{putObjectResult}, this, patchRedirect, false, "7812b74a5d27a281f26b66813649eeaa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{putObjectResult}, this, patchRedirect, false, "7812b74a5d27a281f26b66813649eeaa");
                } else {
                    // Written before countDown, so the waiting thread reads this value once await
                    // returns.
                    setUploadedUrl("onSuccess: " + putObjectResult.response.message());
                    LogUtil2.logTagged("upload to Mss success!", this.toString(), getUploadedUrl());
                    latch.countDown();
                }
            }

            public void handleFailure(MssError mssError) {
                if (PatchProxy.isSupport(new Object[]{mssError}, this, patchRedirect, false, "b2af4480683ee7162b2188d6a26d0e9c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{mssError}, this, patchRedirect, false, "b2af4480683ee7162b2188d6a26d0e9c");
                } else {
                    setUploadedUrl("onFailure: " + getErrorMessage(mssError));
                    LogUtil2.logTagged("upload to Mss failed!", this.toString(), getUploadedUrl());
                    latch.countDown();
                }
            }
        });

        try {
            // Blocks the calling thread until a callback runs; there is no timeout, so it waits as
            // long as the library takes to report.
            latch.await();      // 等待信息
        } catch (InterruptedException e) {
            // On interrupt the wait ends early and the method returns the current field, usually
            // ""; the interrupt flag is not restored.
            e.printStackTrace();
        }
        return uploadedUrl;
    }


    private static String buildErrorMessage(MssError mssError) {
        if (PatchProxy.isSupport(new Object[]{mssError}, null, patchRedirect, true, "daacd762a2ebc21e73292ba59822473b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mssError}, null, patchRedirect, true, "daacd762a2ebc21e73292ba59822473b");
        }
        StringBuffer errorStr = new StringBuffer();
        // Each exception that is present is appended in turn. With both, the text reads
        // "clientException:<stack trace>serviceException:<error>"; a null error, or one with
        // neither set, gives "".
        if (mssError != null) {
            if (mssError.clientException != null) {
                errorStr.append("clientException:");
                errorStr.append(StackTraceUtil.stackTraceToString(mssError.clientException.getException()));
            }
            if (mssError.serviceException != null) {
                errorStr.append("serviceException:");
                errorStr.append(mssError.serviceException.getError().toString());
            }
        }
        return errorStr.toString();
    }

    public static String buildS3Url(String file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, patchRedirect, true, "91fbf1960f1b7c564197c6d6e34ce616", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, patchRedirect, true, "91fbf1960f1b7c564197c6d6e34ce616");
        }
        return "s3://" + BUCKET_NAME + "/" + file;
    }
}
