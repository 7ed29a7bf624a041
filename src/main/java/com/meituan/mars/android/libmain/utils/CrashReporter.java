/*
 * Builds crash reports from a throwable and optional text, adds device and app details, and
 * uploads them compressed, at most a configured number of times per calendar day. init supplies
 * the application context and an optional NetworkRequester. reportCrash builds the JSON, and the
 * synchronized reportJson does the rest: it reloads the daily counter from shared preferences,
 * checks the limit, then truncates, wraps, compresses and sends the text through the requester or
 * a direct HTTP POST. Only a send that reports success raises the stored count.
 */
package com.meituan.mars.android.libmain.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.mars.android.libmain.provider.ConfigProvider;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.provider.UrlParams;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仅上传
 */
@SuppressLint("MissingPermission")
public class CrashReporter {


    /**
     * 上次上传日志常驻内存时间 duration
     */
    private static long lastReportStamp;

    /**
     * 单天允许的上限上传次数 times
     */
    private static long maxReportsPerDay;

    /**
     * 当天已上传次数
     */
    private static int reportCount;

    /**
     * When set, send hands the compressed bytes to it instead of posting them itself.
     */
    private static NetworkRequester requester;

    /**
     * Application context from init. While it is null, the daily state is never loaded and the
     * device id lookup fails, so the id is left out.
     */
    private static Context appContext;

    /**
     * Must run before reports can go out: without a context the daily state is never loaded, and
     * maxReportsPerDay keeps its last loaded value, which starts at 0, so nothing is sent. A
     * context whose application context is null leaves the earlier one in place. The requester is
     * replaced on every call, even by null, which switches sending to postToServer.
     */
    public synchronized static void init(Context context, NetworkRequester locRequester) {
        try {
            if (context != null && context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            }
            requester = locRequester;
        } catch (Throwable e) {
            LogUtils.d("CrashReporter init failed");
        }
    }

    /**
     * A null throwable is dropped here, before any JSON is built.
     */
    public static void reportCrash(Throwable stackElement) {
        if (stackElement == null) {
            return;
        }
        reportCrash(stackElement, null);
    }

    /**
     * 上报堆栈信息
     *
     * @param error 错误
     * @param info  参数信息
     */
    public static void reportCrash(Throwable error, String info) {
        try {
            JSONObject json = new JSONObject();
            // putOpt skips null values, so a null info leaves extraInfo out of the report.
            json.putOpt("stackTrace", Log.getStackTraceString(error));
            json.putOpt("extraInfo", info);
            addDeviceInfo(json);
            reportJson(json.toString());
        } catch (Throwable e) {
            LogUtils.log(CrashReporter.class, e);
        }
    }

    /**
     * Synchronized so that loading, checking and updating the shared counter happen as one step
     * across threads. Loading comes first so that a new day resets the count before the limit is
     * checked.
     */
    private synchronized static void reportJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            loadReportState(appContext);
            if (!canReportToday()) {
                return;
            }
            // Only a send that returns true is counted; a failed send leaves the day's budget
            // untouched.
            if (send(truncate(json))) {
                recordReport();
            }
        } catch (Throwable e) {
            LogUtils.log(CrashReporter.class, e);
        }
    }

    /**
     * Refreshes the in-memory limit, count and timestamp from preferences. When the stored
     * timestamp is 0 or falls on another calendar day, the count is reset to 0 and the timestamp
     * set to now, and both are persisted; for example, a stamp from yesterday with count 7 becomes
     * count 0 today.
     */
    private static void loadReportState(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = ConfigStore.getPreferences(context);
        if (sp == null) {
            return;
        }
        maxReportsPerDay = getUploadLimit(context);
        reportCount = sp.getInt("has_report_time", 0);
        lastReportStamp = sp.getLong("last_report_stample", 0);
        if (!isSameDay(lastReportStamp)) {
            reportCount = 0;
            sp.edit().putInt("has_report_time", reportCount).apply();
            lastReportStamp = System.currentTimeMillis();
            sp.edit().putLong("last_report_stample", lastReportStamp).apply();
        }
    }

    /**
     * Reads the configured daily limit, clamped to 0..50: a stored 80 gives 50 and a stored -3
     * gives 0. With no stored value the limit is 0, so canReportToday is false and nothing is
     * sent.
     */
    private static int getUploadLimit(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return 0;
        }
        SharedPreferences sp = ConfigStore.getPreferences(context.getApplicationContext());
        if (sp == null) {
            return 0;
        }
        int limit = sp.getInt("crash_upload_limit", 0);
        if (limit < 0) {
            limit = 0;
        }
        if (limit > 50){
            limit = 50;
        }
        return limit;
    }

    /**
     * 判断是否为同一天
     *
     * @param time 上次上传的时间戳
     */
    private static boolean isSameDay(long time) {
        // 0 is the default when nothing was stored; it is treated as a different day, so
        // loadReportState resets the counter.
        if (time == 0) {
            return false;
        }
        try {
            Calendar today = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // Compares year and day of year in the default time zone, so a stamp at 23:59 and a
            // check at 00:01 count as different days.
            if (today.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
                    || today.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR)) {
                return false;
            }
        } catch (Throwable e) {
            LogUtils.log(CrashReporter.class, e);
            return false;
        }
        return true;
    }

    /**
     * 截取进行裁剪
     */
    private static String truncate(String json) {
        if (json == null) {
            return json;
        }
        // Caps the text at 5000 chars, so a 7200-char report keeps its first 5000. buildPayload
        // uses the result only as a string, so text cut mid-JSON still goes out.
        if (json.length() <= 5000) {
            return json;
        }
        return json.substring(0, 5000);
    }

    /**
     * Adds device and app details; the key names, trailing colons included, are literal. If the
     * device id lookup fails, deviceId stays null and putOpt then omits IMEI: entirely.
     */
    private static void addDeviceInfo(JSONObject json) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Throwable e) {
            // device id stays null
        }
        // Uses the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(new Date());
        try {
            json.putOpt("CrashVer", 1);
            json.putOpt("isMainProc", ConfigProvider.getInstance(appContext).isMainProcess());
            json.putOpt("time:", time);
            json.putOpt("deviceModel:", Build.MODEL);
            json.putOpt("deviceOSVersion:", Build.VERSION.RELEASE);
            json.putOpt("AppInfo:", getAppVersion(appContext));
            json.putOpt("IMEI:", deviceId);
        } catch (JSONException e) {
            LogUtils.log(CrashReporter.class.getClass(), e);
        }
    }

    /**
     * True while today's count is below the limit; with a limit of 0 it is always false.
     */
    private static boolean canReportToday() {
        return reportCount < maxReportsPerDay;
    }

    /**
     * Increments the in-memory count first, so it still rises when nothing can be persisted. The
     * persisted timestamp marks the day the count belongs to.
     */
    private static void recordReport() {
        reportCount++;
        if (appContext == null) {
            return;
        }
        SharedPreferences sp = ConfigStore.getPreferences(appContext);
        if (sp == null) {
            return;
        }
        sp.edit().putInt("has_report_time", reportCount).apply();
        sp.edit().putLong("last_report_stample", System.currentTimeMillis()).apply();
    }

    /**
     * Wraps the report text as the message of a JSON object that carries the fixed code and key of
     * ErrorPayload. Returns null if building fails, which send treats as not sent.
     */
    private static String buildPayload(String json) {
        if (json == null) {
            return null;
        }
        try {
            ErrorPayload payload = new ErrorPayload();
            // Replaces each escaped newline in the JSON text (backslash then n) with |, then
            // strips =, #, & and escaped tabs (backslash then t). For example, a backslash-n b=c
            // becomes a|bc.
            String context = json.replace("\\n", "|");
            context = context.replaceAll("(=|#|&|\\\\t)", "");
            payload.message = context;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", payload.code);
            jsonObject.put("key", payload.key);
            jsonObject.put("message", payload.message);
            return jsonObject.toString();
        } catch (Throwable e) {
            LogUtils.d("CrashReporter json Exception");
            return null;
        }
    }

    /**
     * Returns the package name and version name joined by a colon, such as pkg:2.1. It returns "no
     * context" when there is no context and an empty string when the lookup fails.
     */
    private static String getAppVersion(Context context) {
        if (context == null) {
            return "no context";
        }
        try {
            String nm = context.getApplicationContext().getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pi.versionName;
            return nm + ":" + version;
        } catch (Throwable e) {
            LogUtils.log(CrashReporter.class, e);
            return "";
        }
    }

    /**
     * 发送 json 到 server
     */
    private static boolean send(String json) {
        // Compresses the wrapped payload with ByteUtils.compress. Any failure there, or a null
        // payload, returns false before the network is used.
        byte[] gzippedBytes = null;
        try {
            String payload = buildPayload(json);
            if (payload == null) {
                return false;
            }
            byte[] bytes = payload.getBytes("UTF8");
            gzippedBytes = ByteUtils.compress(bytes);
        } catch (Throwable e) {
            LogUtils.d("CrashReporter json or gzip generate exception");
        }
        if (gzippedBytes == null) {
            return false;
        }
        // With a requester, success is assumed whenever reportException returns without an
        // IOException. Other exceptions reach the catch in reportJson, and the report is not
        // counted.
        if (requester != null) {
            try {
                requester.reportException(gzippedBytes);
                return true;
            } catch (IOException e) {
                LogUtils.log(e);
            }
        } else {
            // Without a requester, the result is whether the direct POST got status 200.
            try {
                return postToServer(gzippedBytes);
            } catch (IOException e) {
                LogUtils.log(e);
            }
        }
        return false;
    }

    /**
     * 发送到服务器
     */
    private static boolean postToServer(byte[] gzippedBytes) throws IOException {
        String path = "https://api.mobile.example/locate/v2/sdk/error";
        // The path is extended by UrlParams.appendParams, and the connection passes through
        // UrlConnectionTracker.track before use.
        URL url = new URL(UrlParams.appendParams(path));
        HttpURLConnection connection = (HttpURLConnection) UrlConnectionTracker.track((url.openConnection()));
        if (connection == null) {
            return false;
        }
        // Waits up to 5 seconds to connect and up to 30 seconds for each read.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
        connection.connect();
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());

        out.write(gzippedBytes, 0, gzippedBytes.length);
        out.flush();

        // Codes of 300 or more are logged, but only exactly 200 counts as success, so a 204 is
        // neither logged nor counted.
        if (connection.getResponseCode() >= 300) {
            LogUtils.d("请求失败：" + connection.getRequestMethod());
        }
        return connection.getResponseCode() == 200;
    }


    /**
     * Holds the fixed code and key sent with every payload; only message varies.
     */
    private static class ErrorPayload {
        public String code = "YOUR_ERROR_CODE";
        public String key = "YOUR_ERROR_KEY";
        public String message;
    }
}
