/*
 * Implements the chat library's MessageSender for image messages. The message body holds a local
 * file path. The file is recompressed and uploaded with a freshly fetched token, and the path is
 * replaced by the remote link plus dimensions before the message goes to the text sender. The
 * token request and the upload are both asynchronous Rx calls on io threads, and their results are
 * delivered on the Android main thread, so every callback runs there. A failure at any stage
 * reaches the caller as sendError.
 */
package com.meituan.tripBizApp.parrot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.parrot.parrotlib.callback.SendStatusCallback;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.interfaces.Message2;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;
import com.meituan.tripBizApp.TripBizApplication;
import com.meituan.tripBizApp.parrot.request.ImageTokenResult;
import com.meituan.tripBizApp.parrot.request.ParrotAdapter;
import com.meituan.tripBizApp.parrot.request.PictureUploadResult;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PhotoUploader implements MessageSender {
    private static final String TAG = "b";

    @Override
    public void send(final Message2 message, final SendStatusCallback callback) {
        Log.e(TAG, TAG + " Send");
        uploadMessage(message, callback);
    }


    /**
     * 上传媒体，并替换消息体（媒体本地路径——>媒体远程路径）
     */
    public void uploadMessage(final Message2 message, final SendStatusCallback callback) {
        // A null or empty message returns without touching the callback, so the caller never hears
        // a status for it.
        if (null == message || TextUtils.isEmpty(message.getMessage())) {
            return;
        }

        uploadImage(message.getMessage(), new UploadCallback() {

            @Override
            public void onSuccess(String result) {
                // The new body is the remote link followed by ";width*height". The same callback
                // is passed to the text sender, so the final send status comes from that sender.
                MessageType.TXT.getSender()
                                .send(message.updateMessage(formatKey(result, message.getWidth(), message.getHeight())),
                                        callback);
            }

            @Override
            public void onError(String error) {
                if (null != callback) {
                    callback.sendError(error);
                }
            }

        });

    }



    private static void uploadImage(String filePath, final UploadCallback callback) {
        // If there is no application instance, nothing is uploaded and no callback is made.
        if (null == TripBizApplication.getApp()) {
            return;
        }
        final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            if (null != callback) {
                callback.onError("媒体加载失败");
            }
            return;
        }
        // saveBitmap recycles the decoded bitmap. From here on only the saved file is used.
        File file = BitmapSaver.saveBitmap(bitmap, 4096);
        RequestBody requestBody = RequestBodyBuilder.build(file, "image/*");
        final MultipartBody.Part filepart = MultipartBody.Part
                        .createFormData("file", file.getName(), requestBody);
        // 请求Token
        ParrotAdapter adapter = ParrotAdapter.getInstance();
        adapter.getImageUploadToken("tripim")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    uploadWithToken(callback, filepart, result);
                }, e -> {
                    handleError(callback, e);
                });
    }

    private static void uploadWithToken(UploadCallback callback, MultipartBody.Part filepart, ImageTokenResult result) {
        // A usable token needs status 0, non-null data and a non-empty authorization.
        if (null == result || result.getStatus() != 0 || null == result.getData() || TextUtils.isEmpty(result.getData()
                        .getAuthorization())) {
            // 获取token失败提示
            if (null != callback) {
                callback.onError("获取上传图片token失败");
            }
            return;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("time", String.valueOf(result.getData().getExpireTime()));
        headers.put("Authorization", result.getData().getAuthorization());

        ParrotAdapter adapter = ParrotAdapter.getInstance();
        // This differs from the batch store's synchronous call: the upload is subscribed on io,
        // and the result or error comes back on the main thread.
        adapter.pictureUpload(filepart, headers)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result1 -> {
                    handleUploadResult(callback, result1);
                }, e -> {
                    reportError(callback, e);
                });
    }

    private static void handleUploadResult(UploadCallback callback, PictureUploadResult result) {
        // Success needs isSuccess plus a non-empty original link. A missing link counts as a
        // failed send.
        if (null != result && result.isSuccess() && null != result.getData() && !TextUtils.isEmpty(result.getData()
                        .getOriginalLink())) {
            String originalLink = result.getData().getOriginalLink();

            if (null != callback) {
                callback.onSuccess(originalLink);
            }
        } else if (null != callback) {
            callback.onError("媒体发送失败");
        }
    }

    private static void reportError(UploadCallback callback, Throwable e) {
        if (null != callback) {
            // The throwable's message may be null and is forwarded as is.
            callback.onError(e.getMessage());
        }
    }

    private static void handleError(UploadCallback callback, Throwable e) {
        if (null != callback) {
            callback.onError(e.getMessage());
        }
    }

    private String formatKey(String key, int width, int height) {
        // For example, key "k" with width 640 and height 480 gives "k;640*480".
        return key + ";" + width + "*" + height;
    }


    /**
     * Exactly one of these methods is called per upload, except when uploadImage returns early
     * because no application instance exists.
     */
    private interface UploadCallback {
        void onSuccess(String key);

        void onError(String errMsg);
    }

}
