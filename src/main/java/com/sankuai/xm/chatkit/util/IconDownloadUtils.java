/*
 * Shows a remote icon in a view, using a file cache in the app's cache directory. displayIcon
 * derives the cache file name from the URL and uses a cached file when one exists. Otherwise a
 * background task fetches the file with downloadIconFile and decodes it, and in both cases the
 * bitmap is set on the UI thread. downloadIconFile writes to a temporary file and renames it to
 * the cache path only after a full copy, and decodeBitmap returns null when the file is absent.
 */
package com.sankuai.xm.chatkit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileNameUtils;
import com.sankuai.xm.base.util.IOUtils2;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.monitor.statistics.StatisticsReporter;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IconDownloadUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * These public entry points have no patch check of their own, because the private methods they
     * forward to perform the PatchProxy check.
     */
    public static Bitmap loadBitmap(String path) {
        return decodeBitmap(path);
    }

    public static void downloadIcon(String url, String path) {
        downloadIconFile(url, path);
    }

    public static void displayIcon(final Context context, final View view, final String url) {
        Object[] objArr = {context, view, url};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e5348c53547b21c36ee7ec98cf65e777", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e5348c53547b21c36ee7ec98cf65e777");
            return;
        }
        // URLs that FileNameUtils.fromUrl maps to the same name share one cache file, and a file
        // present at this path is used without any check of its age or content.
        String fileName = FileNameUtils.fromUrl(url);
        final String iconPath = context.getCacheDir().getAbsolutePath() + File.separator + fileName;
        // In this branch the decode runs on whichever thread called displayIcon, and only the view
        // update is posted to the UI thread.
        if (new File(iconPath).exists()) {
            final Bitmap decodeBitmap = decodeBitmap(iconPath);
            TaskScheduler.getInstance().runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    // A view that is not an ImageView is left untouched, and a null bitmap from a
                    // failed decode is still passed to setImageBitmap, which clears the image.
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "0f9f9da8885de3cff2d4c91da9021d4c", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "0f9f9da8885de3cff2d4c91da9021d4c");
                    } else if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(decodeBitmap);
                    }
                }
            });
            return;
        }
        TaskScheduler.getInstance().runInBackground(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "36d82632f232efe4b6859460175214c7", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "36d82632f232efe4b6859460175214c7");
                    return;
                }
                // A failed download is only logged, so loadBitmap still runs and yields null if
                // nothing reached iconPath.
                IconDownloadUtils.downloadIcon(url, iconPath);
                final Bitmap loadBitmap = IconDownloadUtils.loadBitmap(iconPath);
                TaskScheduler.getInstance().runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        Object[] objArr3 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = patchRedirect;
                        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, false, "e89b8f7bf43cfea3cae63bc5fa67109d", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, false, "e89b8f7bf43cfea3cae63bc5fa67109d");
                        } else if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(loadBitmap);
                        }
                    }
                });
            }
        });
    }

    private static void downloadIconFile(String url, String path) {
        Object[] objArr = {url, path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9cef9c60f2bd707118afb6a31672e8d3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9cef9c60f2bd707118afb6a31672e8d3");
            return;
        }
        StatisticsReporter.StatisticsEvent statisticsEvent = StatisticsReporter.StatisticsEvent.create();
        BufferedInputStream bufferedInputStream = null;
        HttpURLConnection httpURLConnection = null;
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        File tmpFile = null;
        boolean copied = false;
        try {
            // The cast assumes an http or https URL, so any other scheme throws
            // ClassCastException, and a malformed URL throws MalformedURLException; both land in
            // the catch below.
            httpURLConnection = (HttpURLConnection) UrlConnectionTracker.wrap(new URL(url).openConnection());
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
            httpURLConnection.setRequestMethod("GET");
            // Connecting and each blocking read wait at most 30000 ms, so a stalled server cannot
            // hold the background thread indefinitely on one step.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            statisticsEvent.url(httpURLConnection.getURL()).requestHeaders(httpURLConnection.getRequestProperties());
            // Bytes go to a temporary file of this thread, moved to path only after a full copy.
            // The temporary file is created here, before the response stream is opened.
            tmpFile = new File(path + "." + Thread.currentThread().getId() + ".tmp");
            fileOutputStream = new FileOutputStream(tmpFile, false);
            bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] buffer = new byte[1024];
            double byteCount = 0.0d;
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // With a 1024-byte buffer, read returns -1 only at end of stream and does not
                // return 0, so the loop ends only at the end of the data or on an exception.
                if (read <= 0) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
                byteCount += read;
            }
            bufferedOutputStream.flush();
            copied = true;
            // The success event is reported only after a full copy and flush, with the byte count
            // cast to long as the content length; failures skip it and go to the catch.
            statisticsEvent.type(102).responseHeaders(httpURLConnection.getHeaderFields()).contentLength((long) byteCount).report();
        } catch (Exception e) {
            ChatLogger.error(e.toString());
            MonitorStatistics.reportError("chatkit", "IconDownloadUtils::downloadIconFile", e);
        } finally {
            IOUtils2.closeQuietly(bufferedInputStream);
            // Closing the buffered stream also closes the fileOutputStream beneath it; the
            // separate close covers the case where the buffered stream was never created because
            // getInputStream threw.
            IOUtils2.closeQuietly(bufferedOutputStream);
            IOUtils2.closeQuietly(fileOutputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            // On failure, or if renameTo returns false, the temporary file is deleted and any
            // existing file at path is left as it was.
            if (tmpFile != null && !(copied && tmpFile.renameTo(new File(path)))) {
                tmpFile.delete();
            }
        }
    }

    private static Bitmap decodeBitmap(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8c3d48817f53508c7ce1a0fddc75e77c", 6917529027641081856L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8c3d48817f53508c7ce1a0fddc75e77c");
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(path));
            // BitmapFactory.decodeStream returns null for data it cannot decode, so callers get
            // null for both a missing file and a corrupt one, and only the missing file is
            // reported.
            return BitmapFactory.decodeStream(fileInputStream);
        } catch (FileNotFoundException e) {
            MonitorStatistics.reportError("chatkit", "IconDownloadUtils::fetchIcoBitmap", e);
            return null;
        } finally {
            IOUtils2.closeQuietly(fileInputStream);
        }
    }
}
