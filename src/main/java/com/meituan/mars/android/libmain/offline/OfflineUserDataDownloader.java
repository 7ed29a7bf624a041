/*
 * Fetches per-network-type data files into the app's files/offline directory, at most once per 24
 * hours, only on Wi-Fi and only while a stored counter is below a limit. download checks those
 * gates on the caller's thread and then, on a background executor, either builds a GET request
 * itself (downloadUserData) or delegates to a NetworkRequester (requestOfflineData). Both paths
 * hand the response stream to saveOfflineData, which applies a 10,485,760-byte directory cap,
 * writes user.<netType>.bin and deletes it again unless its first and last four bytes carry the
 * expected markers. One static SharedPreferences named "offline" holds the timestamp and counters
 * for all instances.
 */
package com.meituan.mars.android.libmain.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.provider.UrlParams;
import com.meituan.mars.android.libmain.updater.SdkInfo;
import com.meituan.mars.android.libmain.utils.BackgroundExecutor;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class OfflineUserDataDownloader {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private String baseUrl;
    /**
     * Static and reassigned by every construction with a non-null context; holds lastUserDownTime,
     * DownloadedData and the ReportedData value read by hasReachedDownloadMax.
     */
    private static SharedPreferences preferences;
    /**
     * Assigned only when download receives a non-null requester, so a later call with null keeps
     * the earlier one.
     */
    private NetworkRequester requester;
    private static OfflineUserDataDownloader instance;

    /**
     * With a null context only baseUrl is assigned; context stays null and preferences keeps
     * whatever an earlier construction set.
     */
    public OfflineUserDataDownloader(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "23002935d719078dfd2b47b3107ab1c7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "23002935d719078dfd2b47b3107ab1c7");
            return;
        }
        baseUrl = "https://api.example/locate/v2/sdk/station?";
        if (context == null) {
            LogUtils.d("OfflineUserDataDownloader context is null");
            return;
        }
        this.context = context;
        preferences = context.getSharedPreferences("offline", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized lazy singleton: ctx is used only by the call that creates the instance, and
     * later arguments are ignored.
     */
    public static synchronized OfflineUserDataDownloader getInstance(Context ctx) {
        Object[] objArr = {ctx};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "66ac841f78deb787a264fd33d8139741", 4611686018427387904L)) {
            return (OfflineUserDataDownloader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "66ac841f78deb787a264fd33d8139741");
        }
        if (instance == null) {
            instance = new OfflineUserDataDownloader(ctx);
        }
        return instance;
    }

    private boolean hasReachedDownloadMax() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // True once the stored ReportedData value reaches 2097152; a missing key reads as 0, which
        // is below the limit.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "30a0dec08bd7f59c0797fa486297a40c", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "30a0dec08bd7f59c0797fa486297a40c")).booleanValue() : preferences.getLong("ReportedData", 0L) >= 2097152;
    }

    /**
     * The networkRequester argument also selects the path: null means the request is built here,
     * non-null means it is delegated.
     */
    public void download(NetworkRequester networkRequester, String carrier, String netType) {
        Object[] objArr = {networkRequester, carrier, netType};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "064d5dcb384e72fb08da7581005b7846", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "064d5dcb384e72fb08da7581005b7846");
            return;
        }
        LogUtils.d("OfflineUserDataDownloader downloadOfflineData");
        if (networkRequester != null) {
            this.requester = networkRequester;
        }
        long lastDownTime = preferences.getLong("lastUserDownTime", 0L);

        // 24 * 3600 * 1000 = 86,400,000 ms. The gates run in the order time gap, Wi-Fi, counter,
        // and each one returns without scheduling any work.
        if (System.currentTimeMillis() - lastDownTime < 24 * 3600 * 1000L) {
            LogUtils.d("OfflineUserDataDownloader download gap is too short");
            return;
        }

        boolean isWifiConnected = LocationUtils.isWifiConnected(context);
        if (!isWifiConnected) {
            LogUtils.d("OfflineUserDataDownloader wifi unconnected");
            return;
        }

        boolean reached = hasReachedDownloadMax();
        if (reached) {
            LogUtils.d("OfflineUserDataDownloader reachDownloadMax");
            return;
        }

        // The branch tests the networkRequester parameter captured by this Runnable, not the
        // requester field, so a null argument always goes through downloadUserData even if an
        // earlier call stored a requester.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "1af8c4848719d8396fce232d25067c59", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "1af8c4848719d8396fce232d25067c59");
                } else if (networkRequester == null) {
                    OfflineUserDataDownloader.this.downloadUserData(carrier, netType);
                } else {
                    OfflineUserDataDownloader.this.requestOfflineData(carrier, netType);
                }
            }
        });
    }

    /**
     * Builds the query on baseUrl, sends a GET and saves the body only when both the HTTP status
     * and the X-StatusCode header are 200. The timestamp and counter are updated after any
     * completed response, but not when an IOException is thrown, so such a failure leaves the next
     * download call free to retry.
     */
    private void downloadUserData(String carrier, String netType) {
        Object[] objArr = {carrier, netType};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "087a83be6d4bb6b3c1d23de30a87b2ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "087a83be6d4bb6b3c1d23de30a87b2ce");
            return;
        }
        HttpURLConnection conn;
        try {
            StringBuffer params = new StringBuffer();
            params.append(baseUrl);

            // Type codes: gsm 1, cdma 2, wifi 3, null or empty 0; any other non-empty value adds
            // no type parameter. Because baseUrl already ends in "?", the first parameter yields
            // "?&type=...".
            if (!TextUtils.isEmpty(netType)) {
                if ("gsm".equals(netType)) {
                    params.append("&type=");
                    params.append("1");
                } else if ("cdma".equals(netType)) {
                    params.append("&type=");
                    params.append("2");
                } else if ("wifi".equals(netType)) {
                    params.append("&type=");
                    params.append("3");
                }
            } else {
                params.append("&type=");
                params.append("0");
            }

            // A train time is added only when a file for this netType already exists; it is read
            // by OfflineLocator.getFileTrainTime from the same path getOfflineFile uses.
            if (hasOfflineFile(netType)) {
                params.append("&traintime=");
                params.append(OfflineLocator.getFileTrainTime(context.getFilesDir().getAbsolutePath() + "/offline/user." + netType + ".bin"));
            }
            params.append("&deviceid=");
            params.append(carrier);
            SdkInfo sdkinfo = new SdkInfo(context);
            // The same fixed location string that requestOfflineData passes to the requester.
            params.append("&location=40.009460,116.471557");
            params.append("&enableuserid=true");
            params.append("&client_source=");
            params.append(sdkinfo.getAppId() + sdkinfo.getAppName());

            LogUtils.d("OfflineUserDataDownloader url: " + params.toString());

            // UrlParams.appendParams extends the finished query before the URL is opened, and the
            // connection is wrapped by UrlConnectionTracker.track.
            URL uriString = new URL(UrlParams.appendParams(params.toString()));
            conn = (HttpURLConnection) UrlConnectionTracker.track(uriString.openConnection());
            /********* 建立连接 ********/
            conn.setRequestProperty("X-Stream-Response", "1");
            conn.setRequestProperty("parse", "false");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            try {
                conn.connect();
                int responseCode = conn.getResponseCode();
                if (responseCode != 200) {
                    LogUtils.d("OfflineUserDataDownloader request offline data service failed");
                } else {
                    // A missing or non-200 X-StatusCode only logs; no file is touched.
                    String state = conn.getHeaderField("X-StatusCode");
                    if ("200".equals(state)) {
                        LogUtils.d("OfflineUserDataDownloader download user offline data success " + netType);
                        Alog.logFormatted("offlineUser", "deviceid " + carrier + " download success");
                        saveOfflineData(conn.getInputStream(), netType);
                    } else {
                        LogUtils.d("OfflineUserDataDownloader download user offline data failed " + netType + " " + state);
                    }

                }
                // getContentLength returns -1 when the length is unknown, and that value is added
                // to DownloadedData as is.
                long length = conn.getContentLength();
                // Written even when the HTTP status or X-StatusCode was not 200, so any completed
                // response starts a new 24-hour gap.
                preferences.edit().putLong("lastUserDownTime", System.currentTimeMillis()).apply();
                length = preferences.getLong("DownloadedData", 0L) + length;
                preferences.edit().putLong("DownloadedData", length).apply();
            } catch (IOException e) {
                LogUtils.d("OfflineUserDataDownloader download exception: " + e.getMessage());
            }
        } catch (Throwable throwable) {
            LogUtils.d("OfflineUserDataDownloader post exception: " + throwable.getMessage());
        }
    }

    /**
     * Synchronized on the instance, so runs through this path execute one at a time. Unlike
     * downloadUserData, any unrecognised non-empty netType maps to 0, and nothing is written to
     * the preferences here; the preferences object is passed to the requester instead.
     */
    private synchronized void requestOfflineData(String carrier, String netType) {
        Object[] objArr = {carrier, netType};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "520b07ddc5d0705ea1b660f152085a04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "520b07ddc5d0705ea1b660f152085a04");
            return;
        }
        try {
            int type = 0;
            if (!TextUtils.isEmpty(netType)) {
                type = "gsm".equals(netType) ? 1 : "cdma".equals(netType) ? 2 : "wifi".equals(netType) ? 3 : 0;
            }
            String oldTime = "";
            // oldTime stays "" when no file exists for this netType.
            if (hasOfflineFile(netType)) {
                oldTime = OfflineLocator.getFileTrainTime(context.getFilesDir().getAbsolutePath() + "/offline/user." + netType + ".bin");
            }
            InputStream is = requester.getOfflineUserData("40.009460,116.471557", type, carrier, oldTime, preferences);
            // A null stream means nothing is saved and any existing file is kept.
            if (is != null) {
                saveOfflineData(is, netType);
            }

        } catch (Exception e) {
            LogUtils.d("OfflineUserDataDownloader requestOfflineData exception: " + e.getMessage());
        }
    }

    private void saveOfflineData(InputStream is, String netType) {
        Object[] objArr = {is, netType};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "967666528e198af1ac3267e0a8e3d44f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "967666528e198af1ac3267e0a8e3d44f");
            return;
        }
        File offline = new File(context.getFilesDir(), "offline");
        // The cap is checked only when the directory already exists; otherwise getOfflineFile
        // creates it below and the write proceeds. The size is the recursive total of all files,
        // and at or above 10 * 1048576 = 10,485,760 the stream is left unread and the old file
        // stays.
        if (offline.exists()) {
            if (getFileSize(offline) < 10 * 1048576L) {
                File file2 = new File(offline.getAbsolutePath() + "/user." + netType + ".bin");
                // A non-empty existing file is removed here; getOfflineFile then recreates it
                // empty before writing.
                if (file2.exists() && file2.length() != 0) {
                    file2.delete();
                    LogUtils.d("OfflineUserDataDownloader " + file2.getAbsolutePath() + " has been deleted");
                }
            } else {
                LogUtils.d("OfflineUserDataDownloader offline data has reached max");
                return;
            }
        }

        try {
            // Copies in 4096-byte chunks until read returns -1, overwriting the file from its
            // start.
            FileOutputStream out = new FileOutputStream(getOfflineFile(netType));
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, length);
            }
            out.close();
            is.close();
            LogUtils.d("OfflineUserDataDownloader write bin to file success ");
        } catch (Exception e) {
            // After a write failure the check below still runs on whatever was written.
            LogUtils.d("write bin to file error ");
        }
        //校验数据完整性
        boolean isComplete = checkFileComplete(netType);
        // Deleting a file that fails the check stops hasOfflineFile from reporting it and stops
        // its train time from being sent next time.
        if (!isComplete) {
            LogUtils.d("OfflineUserDataDownloader checkFileComplete failed ");
            File file = getOfflineFile(netType);
            file.delete();
        } else {
            LogUtils.d("OfflineUserDataDownloader checkFileComplete success");
        }
    }

    /**
     * Sums byte lengths recursively; a directory whose listFiles returns null counts as 0.
     */
    private long getFileSize(File f) {
        Object[] objArr = {f};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e57e16d74efa77bc554d605d1b5da368", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e57e16d74efa77bc554d605d1b5da368")).longValue();
        }
        long size = 0;
        if (f.isFile()) {
            size = f.length();
        } else {
            File[] flist = f.listFiles();
            if (flist != null) {
                for (File file : flist) {
                    size = size + getFileSize(file);
                }
            }
        }
        return size;
    }


    /**
     * Tests existence only, so an empty file created by getOfflineFile also counts.
     */
    private boolean hasOfflineFile(String netType) {
        Object[] objArr = {netType};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5948839dc6c9bd47b50ba4b6d11b12cf", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5948839dc6c9bd47b50ba4b6d11b12cf")).booleanValue() : new File(context.getFilesDir().getAbsolutePath() + "/offline/user." + netType + ".bin").exists();
    }

    /**
     * Creates the offline directory (one level, via mkdir) and an empty file if they are absent; a
     * createNewFile failure is printed and the File is still returned.
     */
    private File getOfflineFile(String netType) {
        Object[] objArr = {netType};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bf184be550fe96b11be7d18363c4fbcd", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bf184be550fe96b11be7d18363c4fbcd");
        }
        File dir = new File(context.getFilesDir(), "offline");
        if (!dir.exists()) {
            dir.mkdir();
        }

        File file = new File(dir, "user." + netType + ".bin");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * True only when the first four bytes decode through LocationUtils.getIntFrom4Ba to 10440 and
     * the last four decode to Integer.MAX_VALUE.
     */
    private boolean checkFileComplete(String netType) {
        Object[] objArr = {netType};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bc136798a1a6865de325d492704cda6a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bc136798a1a6865de325d492704cda6a")).booleanValue();
        }
        // getOfflineFile creates an empty file when none exists, so a missing download usually
        // fails at the seek below rather than here.
        File file = getOfflineFile(netType);
        if (file == null || !file.exists()) {
            return false;
        }
        byte[] head = new byte[4];
        byte[] tail = new byte[4];
        try {
            RandomAccessFile rf = new RandomAccessFile(file, "r");
            rf.read(head, 0, head.length);
            // For a file shorter than four bytes the offset is negative and seek throws, which the
            // catch turns into false; an empty file, for example, seeks to -4.
            rf.seek(file.length() - tail.length);
            rf.readFully(tail);
            boolean headFlg = LocationUtils.getIntFrom4Ba(head) == 10440;
            boolean tailFlg = Integer.MAX_VALUE == LocationUtils.getIntFrom4Ba(tail);
            return headFlg && tailFlg;
        } catch (Throwable throwable) {
            LogUtils.d("OfflineUserDataDownloader checkFileComplete exception: " + throwable.getMessage() + "file name: " + file.getName());
            return false;
        }
    }
}
