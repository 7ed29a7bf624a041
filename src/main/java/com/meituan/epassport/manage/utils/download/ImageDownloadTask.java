/*
 * Downloads one image URL on a background thread and saves it under a customer folder in the app's
 * external pictures directory, using a random UUID name and the extension given to the
 * constructor. On success it first posts a MESSAGE_BROWSE_FILE message with the file's uri to the
 * supplied handler. Then onPostExecute shows a toast and asks the media scanner to index the file.
 * Every failure path returns an empty path, which onPostExecute treats as a failed download.
 */
package com.meituan.epassport.manage.utils.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.EPassportProviderUtils;
import com.meituan.metrics.traffic.reflection.b;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;

import okio.BufferedSink;
import okio.Okio;

public class ImageDownloadTask extends AsyncTask<String, Void, String> {
    /**
     * One client is shared by every task and is built once in the static block below.
     */
    private static final OkHttpClient CLIENT;
    public static final int MESSAGE_BROWSE_FILE = 1000;
    private String extName;
    private Handler handler;
    /**
     * The context is held weakly so a pending download does not keep it alive; if it has been
     * cleared, the task ends with an empty result.
     */
    private WeakReference<Context> contextWeakReference;

    static {
        OkHttpClient client = new OkHttpClient();
        b.a(client);
        CLIENT = client;
    }

    public ImageDownloadTask(Context mContext, Handler handler, String extName) {
        contextWeakReference = new WeakReference<>(mContext);
        this.extName = extName;
        this.handler = handler;
    }

    @Override
    public String doInBackground(String... params) {
        if (params == null) {
            return "";
        }
        // Exactly one URL is accepted; zero or several give the failure result.
        if (params.length < 1 || params.length > 1) {
            return "";
        }
        final String url = params[0];
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Request request = new Request.Builder().url(url).build();
        try {
            if (!ImageSDCardUtil.isExternalStorageWritable()) {
                return "";
            }
            // execute() blocks, which is allowed here because doInBackground runs off the main
            // thread. An IOException from the call or the file write reaches the catch and returns
            // the failure result.
            Response response = CLIENT.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return "";
            }
            String fileName = UUID.randomUUID().toString();
            Context mContext = contextWeakReference.get();
            // The body is closed on each early return so the connection is released.
            if (mContext == null) {
                response.body().close();
                return "";
            }
            File directory = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/customer");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // For example, extName "jpg" gives a name like <uuid>.jpg.
            File file = new File(directory, fileName + "." + extName);
            BufferedSink source = Okio.buffer(Okio.sink(file));
            source.writeAll(response.body().source());
            source.close();
            response.body().close();
            String result = file.getAbsolutePath();
            // This is sent from the background thread before returning, so the handler can get the
            // uri before onPostExecute runs on the main thread.
            sendMessage(file);
            return result;
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public void onPostExecute(String filePath) {
        if (contextWeakReference == null) {
            return;
        }
        Context mContext = contextWeakReference.get();
        if (mContext == null) {
            return;
        }
        // A non-empty path is the only success signal that doInBackground returns.
        if (!TextUtils.isEmpty(filePath)) {
            ToastUtil.showCenterToast(mContext, "下载成功");
            ImageSDCardUtil.sendNewImageAddBroadcast(mContext, filePath);
        } else {
            ToastUtil.showCenterToast(mContext, "下载失败");
        }
    }

    private void sendMessage(File file) {
        Message message = Message.obtain();
        message.what = MESSAGE_BROWSE_FILE;
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", EPassportProviderUtils.getFileUri(file));
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
