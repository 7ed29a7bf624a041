/*
 * Uploads a list of local photos for a web page and reports back to it as JSON through the
 * handler's jsCallback. A lazily created singleton owns a cached thread pool. startUpload queues
 * an UploadTask, which calls uploadImage for each path and then blocks on a latch until every path
 * has reported success or error. uploadImage decodes and recompresses the image and fetches an
 * upload token on an Rx io thread. uploadWithToken then sends the file synchronously on that same
 * thread and calls the listener. A failed photo sends its own fail reply at once, and the task
 * sends one more reply when all paths are done.
 */
package com.meituan.tripBizApp.parrot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.js.jshandler.JsHandler;
import com.meituan.tripBiz.library.BaseApplication;
import com.meituan.tripBizApp.parrot.request.ImageTokenResult;
import com.meituan.tripBizApp.parrot.request.ParrotAdapter;
import com.meituan.tripBizApp.parrot.request.PictureUploadResult;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploadStore {

    /**
     * Created on the first startUpload call, and again whenever it has been shut down. A cached
     * pool starts a new thread when no idle one is free, so several uploads can run their tasks at
     * once.
     */
    private ExecutorService executor;

    /**
     * The holder class is only initialised on the first getInstance call, and the JVM creates the
     * single instance exactly once at that point.
     */
    private static class SingletonHolder {
        public static PhotoUploadStore instance = new PhotoUploadStore();
    }

    private PhotoUploadStore() {
    }

    public static PhotoUploadStore getInstance() {
        return SingletonHolder.instance;
    }

    public void startUpload(List<String> photoPaths, JsHandler handler) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        try {
            // If the pool rejects the task, the error is only logged and the handler gets no
            // callback at all.
            executor.execute(new UploadTask(photoPaths, handler));
        } catch (Exception e) {
            Log.e("WebViewUploadPhotoStore", "startUpload err:" + e.toString());
        }
    }

    /**
     * The payload is {"progress":"end","status":"fail"}. It is used for each failed photo, for an
     * overall result with no successes, and for any exception in the task.
     */
    private void sendFailure(JsHandler handler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("progress", "end");
            jsonObject.put("status", "fail");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.jsCallback(jsonObject);
    }

    public void sendResult(JsHandler handler, JSONArray photoInfos) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "success");
            // With photos, the reply carries status and photoInfos and has no progress key. With
            // null, the reply is status success plus progress end.
            if (photoInfos != null) {
                jsonObject.put("photoInfos", photoInfos);
            } else {
                jsonObject.put("progress", "end");
            }
            handler.jsCallback(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class UploadTask implements Runnable {
        private JsHandler handler;
        private List<String> photoPaths;

        public UploadTask(List<String> photoPaths, JsHandler handler) {
            this.photoPaths = photoPaths;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                final JSONArray photoInfos = new JSONArray();
                // The count equals the number of paths, and each listener call counts down once.
                // await only returns after every path has answered through exactly one listener
                // method. An early return in uploadImage that calls neither method leaves await
                // waiting. With an empty list the count is 0, await returns at once, and a failure
                // is sent.
                final CountDownLatch finished = new CountDownLatch(photoPaths.size());
                for (int i = 0; i < photoPaths.size(); i++) {       //循环上传图片
                    final String path = photoPaths.get(i);
                    PhotoUploadStore.uploadImage(path, new UploadListener() {
                        @Override
                        public void onSuccess(String url) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("localId", path);
                                // picKey is a string that holds JSON text, not a nested object.
                                // For the url a.jpg its value is {"url": "a.jpg"}.
                                jsonObject.put("picKey", String.format("{\"url\": \"%s\"}", url));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Successes arrive on Rx io threads, possibly at the same time, so
                            // additions to the shared array are serialised on the array itself.
                            synchronized (photoInfos) {
                                photoInfos.put(jsonObject);
                            }
                            finished.countDown();
                        }

                        @Override
                        public void onError(String errMsg) {
                            // The fail reply is sent before the latch finishes. A batch with some
                            // failures can therefore give the page several fail callbacks followed
                            // by a final success.
                            sendFailure(handler);
                            finished.countDown();
                        }
                    });
                }
                // The uploads finish on other threads: the answer waits for all of them.
                finished.await();
                // One success is enough for a success reply, and that reply lists only the photos
                // that succeeded. A failure is sent only when none succeeded.
                if (photoInfos.length() > 0) {
                    sendResult(handler, photoInfos);
                } else {
                    sendFailure(handler);
                }
            } catch(Exception e) {
                // This catches an interrupted await and a null path list. Both end in a single
                // failure reply.
                Log.e("WebViewUpload", "encounter error " + e.getLocalizedMessage());
                sendFailure(handler);
            }
        }
    }


    /**
     * 上传图片至服务器
     * @param filePath  文件地址
     */
    public static void uploadImage(String filePath, final UploadListener listener) {
        if (null == BaseApplication.getInstance()) {
            return;
        }
        //获取本地的Bitmap内容
        final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            if (null != listener) {
                listener.onError("媒体加载失败");
            }
            return;
        }
        // saveBitmap recycles the bitmap and caps the data near 4096 KB. The upload part takes its
        // file name from the saved file.
        File file = BitmapSaver.saveBitmap(bitmap, 4096);
        RequestBody requestBody = RequestBodyBuilder.build(file, "image/*");
        final MultipartBody.Part filepart = MultipartBody.Part
                        .createFormData("file", file.getName(), requestBody);
        // 请求Token
        ParrotAdapter adapter = ParrotAdapter.getInstance();
        // Because results are also observed on io, uploadWithToken runs off the main thread, where
        // its blocking execute() call is allowed.
        adapter.getImageUploadToken("tripim")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(result -> {
                    uploadWithToken(listener, filepart, result);
                }, e -> {
                    handleError(listener, e);
                });
    }

    private static void uploadWithToken(UploadListener listener, MultipartBody.Part filepart, ImageTokenResult result) {
        // A usable token needs status 0, non-null data and a non-empty authorization. Anything
        // else ends this path with onError.
        if (null == result || result.getStatus() != 0 || null == result.getData() || TextUtils.isEmpty(result.getData()
                        .getAuthorization())) {
            // 获取token失败提示
            if (null != listener) {
                listener.onError("获取上传图片token失败");
            }
            return;
        }

        Map<String, String> headers = new HashMap<>();
        // The token's expire time travels as the "time" header next to the authorization.
        headers.put("time", String.valueOf(result.getData().getExpireTime()));
        headers.put("Authorization", result.getData().getAuthorization());

        try {
            ParrotAdapter adapter = ParrotAdapter.getInstance();
            // execute() blocks the current io thread until the response arrives. Network errors
            // and a failed cast are caught below and sent to onError with the exception message.
            PictureUploadResult uploadResult =  (PictureUploadResult) adapter.pictureUploadSync(filepart, headers).execute().body();
            if (null != uploadResult && uploadResult.isSuccess() && null != uploadResult.getData() && !TextUtils.isEmpty(uploadResult.getData()
                    .getOriginalLink())) {
                String originalLink = uploadResult.getData().getOriginalLink();

                if (null != listener) {
                    listener.onSuccess(originalLink);
                }
            } else if (null != listener) {
                listener.onError("媒体发送失败");
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    private static void handleError(UploadListener listener, Throwable e) {
        if (null != listener) {
            // The message can be null for throwables created without one, and it is passed on as
            // is.
            listener.onError(e.getMessage());
        }
    }

    /**
     * Each path through uploadImage must call one of these methods once, because UploadTask counts
     * its latch down on either.
     */
    private interface UploadListener {
        void onSuccess(String key);

        void onError(String errMsg);
    }
}
