/*
 * Drives a full update in three stages. download reads the offered VersionInfo from storage,
 * fetches the package on a worker thread and, after an optional signature check, records the
 * package's path and version code. installApk later reads that path and launches the installer.
 * Every outcome reaches the single registered view listener through notifyState or notifyProgress;
 * both post to the main thread and read the listener only when they run. Creation is
 * double-checked, and the stored context is the application context when one exists.
 */
package com.meituan.android.uptodate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.uptodate.constant.UpdateConsts;
import com.meituan.android.uptodate.interfac.OnViewStateChangeListener;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.android.uptodate.util.UpdateFileSignUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Full-package update: downloads the offered release (kept under {@link UpdateController#PREF_INFO}
 * in the update storage channel), checks its signature when the view asks, and hands the package to
 * the system installer. The view hears each step through its {@link OnViewStateChangeListener}.
 */
public class UpdateManagerV2 {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built manager.
     */
    private static volatile UpdateManagerV2 instance;

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One listener at a time: registering replaces the previous one, and the worker thread reads
     * it without locks.
     */
    private volatile OnViewStateChangeListener viewListener;

    private UpdateManagerV2(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton holds no
        // activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static UpdateManagerV2 getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateManagerV2.class) {
                if (instance == null) {
                    instance = new UpdateManagerV2(context);
                }
            }
        }
        return instance;
    }

    public void registerViewListener(OnViewStateChangeListener listener) {
        viewListener = listener;
    }

    public void unRegisterViewListener() {
        viewListener = null;
    }

    private CIPStorageCenter storage() {
        // Looked up on each use rather than cached; all keys live in the update channel.
        return CIPStorageCenter.instance(context, UpdateConsts.CIP_CHANNEL_UPDATE);
    }

    /**
     * Downloads the offered release's package, in the background when {@code background} (the
     * view is told only at the end), with the device's uuid on the request.
     */
    public void download(final boolean background, final String uuid) {
        // Gson returns null for a missing stored string, and the next check reports that as a
        // download failure.
        final VersionInfo info = new Gson().fromJson(storage().getString(UpdateController.PREF_INFO, null), VersionInfo.class);
        if (info == null || TextUtils.isEmpty(info.appurl)) {
            notifyState(UpdateConsts.VIEW_STATE_DOWNLOAD_FAILURE, info, new IllegalStateException("no release offered"));
            return;
        }
        // This first notice is posted before the thread starts, so the view sees it ahead of any
        // progress.
        notifyState(background ? UpdateConsts.VIEW_STATE_DOWN_BACKGROUND : UpdateConsts.VIEW_STATE_SHOW_PROGRESS, info, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name carries the version; for example, currentVersion 520 gives
                // update_520.apk.
                File apk = CIPStorageCenter.requestExternalFilePath(context, UpdateConsts.CIP_CHANNEL_UPDATE, "update_" + info.currentVersion + ".apk");
                try {
                    // Progress is reported only for a foreground download; a background download
                    // hears just the final state.
                    fetch(Uri.parse(info.appurl).buildUpon().appendQueryParameter("uuid", uuid).build().toString(), apk, !background);
                } catch (SocketTimeoutException e) {
                    // Handled before IOException, its superclass, so a timeout reports its own
                    // state.
                    notifyState(UpdateConsts.VIEW_STATE_DOWNLOAD_TIMEOUT, info, e);
                    return;
                } catch (IOException e) {
                    notifyState(UpdateConsts.VIEW_STATE_DOWNLOAD_FAILURE, info, e);
                    return;
                }
                OnViewStateChangeListener listener = viewListener;
                // The signature is checked only when a listener is registered and asks for it;
                // without a listener the file is kept unchecked.
                if (listener != null && listener.checkSign()
                        && !UpdateFileSignUtils.isOfficialApk(context, apk.getAbsolutePath(), info.md5)) {
                    // Deleted so a rejected package is never recorded or installed.
                    apk.delete();
                    notifyState(UpdateConsts.VIEW_STATE_SIGN_ERROR, info, null);
                    return;
                }
                // Path and version code are saved only after a successful download and check;
                // installApk reads this path.
                storage().setString(UpdateController.PREF_APK, apk.getAbsolutePath());
                storage().setInteger(UpdateController.PREF_APK_VERSIONCODE, info.currentVersion);
                notifyState(background ? UpdateConsts.VIEW_STATE_DWONLOAD_SUCESS : UpdateConsts.VIEW_STATE_PROGRESS_COMPLETE, info, null);
            }
        }, "update-download").start();
    }

    private void fetch(String url, File target, boolean progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s per read; a longer stall raises SocketTimeoutException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Any status other than 200 fails the download, with the status in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length, so the view may receive
            // -1 as the total.
            long total = connection.getContentLength();
            long done = 0;
            // Creates missing parent directories; FileOutputStream then overwrites any earlier
            // package at this path.
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progress) {
                        // One post per read; for example, a 20000-byte body read in full chunks
                        // reports 8192, 16384, then 20000.
                        notifyProgress(done, total);
                    }
                }
            }
        } finally {
            // Disconnects on every path, including the throw for a status other than 200.
            connection.disconnect();
        }
    }

    /** Hands the downloaded package to the system installer. */
    public void installApk(Context context) {
        String path = storage().getString(UpdateController.PREF_APK, null);
        // A recorded path whose file has since been removed counts as no file.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            notifyState(UpdateConsts.VIEW_STATE_NO_INSTALL_FILE, null, null);
            return;
        }
        // NEW_TASK lets a context that is not an activity start the installer.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // A failure to start the installer, such as ActivityNotFoundException, is reported as
            // an install failure instead of propagating.
            notifyState(UpdateConsts.VIEW_STATE_INSTALL_FAILURE, null, e);
        }
    }

    private void notifyState(final int state, final VersionInfo info, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs, so a listener that was unregistered in the meantime
                // hears nothing.
                OnViewStateChangeListener listener = viewListener;
                if (listener != null) {
                    listener.onViewStateChange(state, info, e);
                }
            }
        });
    }

    private void notifyProgress(final long current, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The same late read as in notifyState; progress goes to whichever listener is
                // registered when the post runs.
                OnViewStateChangeListener listener = viewListener;
                if (listener != null) {
                    listener.onProgressUpdate(current, total);
                }
            }
        });
    }
}
