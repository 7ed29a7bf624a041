/*
 * Downloads the collector jar into app-private storage and passes it to NativeLibManager.
 * isUpdateNeeded compares the stored "update_time" with "last_update_time" and checks that the jar
 * file is non-empty. updateJar uses the RequesterHolder requester when there is one, and otherwise
 * a query URL built from SdkInfo with HttpURLConnection. Both paths stream into the same file
 * through writeJarToFile. That file is megrez.jar under files/repo/report/<config version>/, so
 * each config version gets its own directory.
 */
package com.meituan.mars.android.libmain.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.meituan.mars.android.libmain.megrez.NativeLibManager;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.provider.RequesterHolder;
import com.meituan.mars.android.libmain.provider.ConfigProvider;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JarUpdater {
    // Robust hotfix hook: when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String logTag = "f";

    public static JarUpdater getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "db7ff414ac33f11164aec97de9c64f0e", 4611686018427387904L)) {
            return (JarUpdater) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "db7ff414ac33f11164aec97de9c64f0e");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * An update is needed when the jar is missing or empty, since File.length returns 0 for a
     * missing file, or when last_update_time is older than update_time. Example: with
     * update_time=200 and last_update_time=100 it returns true. Neither preference is written
     * here.
     */
    public boolean isUpdateNeeded(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bda438d5c1a169e14eed1072fcf0284f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bda438d5c1a169e14eed1072fcf0284f");
        }
        SharedPreferences preferences = ConfigStore.getPreferences(context);
        long updateTime = preferences.getLong("update_time", 0L);
        long lastJarUpdateTime = preferences.getLong("last_update_time", 0L);
        if (getJarFile(context).length() != 0L && lastJarUpdateTime >= updateTime) {
            return false;
        }
        LogUtils.d("MegrezFileDownloader " + getJarFile(context).length() + " lastJarUpdateTime: " + lastJarUpdateTime + " updateTime: " + updateTime);
        return true;
    }

    /**
     * Returns true only when a download reported success and the file then exists with non-zero
     * length. A null context returns false before any network use. last_update_time is not written
     * here.
     */
    public boolean updateJar(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a15ac85aaf45ffdf31c2c4b0c609cdba", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a15ac85aaf45ffdf31c2c4b0c609cdba");
        }
        if (context == null) {
            return false;
        }

        NetworkRequester requester = RequesterHolder.getRequester();
        // Whether a requester is present decides the path. A failed requester download does not
        // fall back to the URL.
        boolean jarReady = (requester != null) ? fetchJarViaRetrofit(context, requester) : fetchJarViaUrl(context);

        if (!jarReady) {
            LogUtils.d(logTag + "download error");
            return false;
        }

        File jarFile = getJarFile(context);
        // Rejects a download that reported success but left no bytes on disk.
        if (!jarFile.exists() || jarFile.length() == 0L) {
            LogUtils.d(logTag + "file read error right after download success");
            return false;
        }

        // Called only after the file check above passes, so NativeLibManager gets an existing,
        // non-empty jar.
        NativeLibManager.onNewZipDownloaded(context, jarFile);

        return jarReady;
    }

    /**
     * writeJarToFile wraps any I/O error in a RuntimeException. The catch below turns that, or a
     * requester failure, into false.
     */
    private boolean fetchJarViaRetrofit(Context context, NetworkRequester requester) {
        Object[] args = {context, requester};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4a293f7dca8ecf6624b2e4f238efd261", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4a293f7dca8ecf6624b2e4f238efd261");
        }
        LogUtils.d(logTag + "start fetching new Jar by retrofit");
        SdkInfo sdkInfo = new SdkInfo(context);
        String appId = sdkInfo.getAppId();
        String sdkVersion = sdkInfo.getSdkVersion();
        String appName = sdkInfo.getAppName();

        try {
            writeJarToFile(context, requester.getMegrezJarFile(appId, sdkVersion, appName));
            LogUtils.d(logTag + " fetch new Jar by retrofit success");
            return true;
        } catch (Exception e) {
            LogUtils.d(logTag + e.getMessage());
            return false;
        }
    }

    /**
     * Streams the jar straight into the file. Any Throwable, including a null URL from
     * buildDownloadUrl, is logged and gives false. The connect timeout is 15 s.
     */
    private boolean fetchJarViaUrl(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "439e890c9aeb6dda61d755db92b76fe9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "439e890c9aeb6dda61d755db92b76fe9");
        }
        URL megrezUrl;
        try {
            megrezUrl = buildDownloadUrl(context);

            HttpURLConnection conn = (HttpURLConnection) UrlConnectionTracker.track(megrezUrl.openConnection());
            LogUtils.d(logTag + " fetch new Jar by url conn: " + megrezUrl.toString());

            conn.setRequestProperty("X-Stream-Response", "1");
            conn.setRequestProperty("parse", "false");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(15 * 1000);
            // getInputStream sends the request, so the headers and timeout must be set before it.
            writeJarToFile(context, conn.getInputStream());

            conn.disconnect();

        } catch (Throwable e) {
            LogUtils.log(JarUpdater.class, e);
            return false;
        }
        return true;
    }

    /**
     * Overwrites the jar file in 4 KB chunks and closes both streams on success. Any failure is
     * rethrown as a RuntimeException so both fetch methods can report false.
     */
    private void writeJarToFile(Context context, InputStream megrezStream) {
        Object[] args = {context, megrezStream};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bed9c4af65e6fbfa60134083217a5560", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bed9c4af65e6fbfa60134083217a5560");
            return;
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(getJarFile(context));
            int readBytes = 0;
            byte[] buffer = new byte[4096];
            while ((readBytes = megrezStream.read(buffer, 0, buffer.length)) != -1) {
                fileOutputStream.write(buffer, 0, readBytes);
            }
            fileOutputStream.close();
            megrezStream.close();
            LogUtils.d("Write Jar to file success");
        } catch (Exception e) {
            LogUtils.d("Write Jar to file error");
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds the app id, SDK version and app name as query parameters, which Uri.Builder encodes.
     * Returns null if the URL cannot be built.
     */
    private URL buildDownloadUrl(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7abcccbbf00f6b6a14e491800994a7c1", 4611686018427387904L)) {
            return (URL) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7abcccbbf00f6b6a14e491800994a7c1");
        }
        Uri.Builder builder = Uri.parse("https://api.example/download/locatejar").buildUpon();

        SdkInfo sdkInfo = new SdkInfo(context);

        builder.appendQueryParameter("appPackageName", sdkInfo.getAppId());
        builder.appendQueryParameter("locationSDKVersion", sdkInfo.getSdkVersion());
        builder.appendQueryParameter("appVersion", sdkInfo.getAppName());

        URL url = null;
        try {
            String megrezUrl = builder.build().toString();
            LogUtils.d(logTag + " megrez url is: " + megrezUrl);
            url = new URL(megrezUrl);
        } catch (Exception e) {
            LogUtils.d("Create download URL error" + e.getMessage());
        }
        return url;
    }

    /**
     * Resolves megrez.jar in the repo directory. Creating that directory is a side effect of each
     * call.
     */
    private File getJarFile(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "eacc2bb6720247bae5fc37ad4f5b0df8", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "eacc2bb6720247bae5fc37ad4f5b0df8");
        }
        return getFileInDir(context, "megrez", ".jar");
    }

    /**
     * Creates the directory when it is missing. The mkdirs result is not checked, so a failure
     * shows up only when the file is opened.
     */
    private File getFileInDir(Context context, String fileName, String type) {
        Object[] args = {context, fileName, type};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fb765cec7913aad2c1d576523dd191af", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fb765cec7913aad2c1d576523dd191af");
        }
        File repoFile = new File(getRepoDir(context));

        if (!repoFile.exists()) {
            repoFile.mkdirs();
        }

        return new File(repoFile, fileName + type);
    }

    /**
     * Example: a files dir of /data/x/files and config version 3 give
     * /data/x/files/repo/report/3/.
     */
    private static String getRepoDir(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "28761738c7db42aa2baae1ad5d19d588", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "28761738c7db42aa2baae1ad5d19d588");
        }
        return context.getFilesDir() + "/repo/report/" +
                ConfigProvider.getInstance(context).getVersion() + "/";
    }

    /**
     * Holder class whose static field is created on first use of getInstance.
     */
    private static class InstanceHolder {
        private static final JarUpdater INSTANCE = new JarUpdater();

        public static JarUpdater getInstance() {
            return INSTANCE;
        }
    }
}
