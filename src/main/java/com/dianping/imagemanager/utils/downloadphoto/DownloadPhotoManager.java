package com.dianping.imagemanager.utils.downloadphoto;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dianping.imagemanager.base.ImageConfig2;
import com.dianping.imagemanager.imagedecode.ByteArrayImageDecoder;
import com.dianping.imagemanager.utils.MetricsReporter;
import com.dianping.starman2.Call2;
import com.dianping.starman2.Config2;
import com.dianping.starman2.CallListener;
import com.dianping.starman2.HttpClient;
import com.dianping.starman2.Request2;
import com.dianping.starman2.Response2;
import com.dianping.starman2.okhttp.OkHttpEngine;
import com.meituan.android.singleton.ApplicationSingleton;

/**
 * Downloads images through the starman HTTP client and reads their size: the result carries the
 * bytes, width and height (from the image's header, no bitmap is kept).
 */
public class DownloadPhotoManager {

    private static volatile DownloadPhotoManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HttpClient client;

    public static DownloadPhotoManager getInstance() {
        if (instance == null) {
            synchronized (DownloadPhotoManager.class) {
                if (instance == null) {
                    instance = new DownloadPhotoManager();
                }
            }
        }
        return instance;
    }

    private synchronized HttpClient client() {
        if (client == null) {
            if (Config2.context == null) {
                // the HTTP cache goes under the app's cache dir
                Config2.context = ApplicationSingleton.getInstance();
            }
            // the image library's settings (timeouts, memory cache) come up with its first download
            ImageConfig2 config = ImageConfig2.getInstance();
            config.init(Config2.context);
            client = new HttpClient.Builder(new OkHttpEngine()).setConnectTimeout(config.connectTimeout)
                    .setReadTimeout(config.readTimeout).build();
        }
        return client;
    }

    /**
     * Starts the download; maxBytes limits the image's size (-1 for none): a larger one fails.
     */
    public BaseRequest download(String url, final int maxBytes, final Listener listener) {
        final BaseRequest request = new BaseRequest(url);
        final long start = SystemClock.elapsedRealtime();
        Call2 call;
        try {
            call = client().newCall(new Request2.RequestBuilder().setUrl(url).build());
        } catch (RuntimeException e) {
            post(listener, request, null, false);
            return request;
        }
        call.setListener(new CallListener() {
            @Override
            public void onStart(Call2 call) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadStarted(request);
                    }
                });
            }

            @Override
            public void onComplete(Call2 call, Response2 response) {
                if (request.isCanceled()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadCanceled(request);
                        }
                    });
                    return;
                }
                byte[] bytes = response.isSuccess() && response.getBody() != null ? response.getBody().bytes() : null;
                int elapsed = (int) (SystemClock.elapsedRealtime() - start);
                MetricsReporter.report("pic.down.starman2", response.getCode(), 0, bytes == null ? 0 : bytes.length, elapsed);
                DownloadPhotoResult result;
                ByteArrayImageDecoder decoder = new ByteArrayImageDecoder(bytes);
                if (!decoder.isValid() || (maxBytes >= 0 && bytes.length > maxBytes)) {
                    result = new DownloadPhotoResult();
                    result.errorCode = response.getCode();
                    post(listener, request, result, false);
                    return;
                }
                BitmapFactory.Options bounds = decoder.getBoundsOptions();
                result = new DownloadPhotoResult(bytes, bounds.outWidth, bounds.outHeight, elapsed);
                post(listener, request, result, bounds.outWidth > 0 && bounds.outHeight > 0);
            }
        });
        return request;
    }

    private void post(final Listener listener, final BaseRequest request, final DownloadPhotoResult result,
            final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onDownloadProgress(request, (int) result.getFileSize(), (int) result.getFileSize());
                    listener.onDownloadFinished(request, result);
                } else {
                    listener.onDownloadFailed(request, result != null ? result : new DownloadPhotoResult());
                }
            }
        });
    }
}
