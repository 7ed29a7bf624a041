/*
 * Queues report strings and sends each one as a gzip-compressed JSON POST, retrying when the reply
 * is not 200. add appends to a shared list until isFirstActivityStarted is true. reportLogs drains
 * that list under the same lock, calling reportLog on each entry and keeping any entry that was
 * not confirmed sent. The private helpers parse UTC timestamps in one fixed pattern. They turn
 * them into epoch milliseconds, a Shanghai-time string, a delay, or a comparison with the cached
 * init file's value.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.common.utils.j;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class HornMonitor {

    public static final boolean REPORT_FLAG = true;

    /**
     * add and reportLogs both synchronize on this list, so a drain never runs while an append is
     * in progress.
     */
    private static List<String> readyToServerLogs = new ArrayList<>();
    /**
     * Once this is true, add drops new entries instead of queuing them.
     */
    public static volatile boolean isFirstActivityStarted = false;
    public static volatile boolean isActivityRunning = false;
    private static final String CONTENT_TYPE = "application/json";

    /**
     * 展示延迟 = 获取数据时间 - 服务器刷新时间
     */
    private static long adjustBaseTime(long serverRefreshTimeStamp, long obatinTimeStamp) {
        // Example: a server refresh at 3000 ms and a fetch at 5000 ms give 2000; a local clock
        // behind the server's gives a negative delay.
        long delayTime = obatinTimeStamp - serverRefreshTimeStamp;
        return delayTime;
    }

    /**
     * @param timeSource 格式：yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
     */
    private static long obatinTimeStamp(String timeSource) {

        // An empty string, the literal N/A and a parse failure all map to -1. A valid string gives
        // epoch milliseconds; for example, one second past the epoch gives 1000.
        if (TextUtils.isEmpty(timeSource) || timeSource.equals("N/A")) {
            return -1;
        }

        try {
            SimpleDateFormat sdf = originDateFormat();
            Date date = sdf.parse(timeSource);
            return date.getTime();
        } catch (Throwable e) {
            if (InnerHorn.isDebug) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 时间轴转化
     */
    private static String switchTimeZone(String timeSource) {

        if (TextUtils.isEmpty(timeSource) || timeSource.equals("N/A")) {
            return timeSource;
        }

        try {
            SimpleDateFormat sdf = originDateFormat();
            Date date = sdf.parse(timeSource);
            // The instant is rendered in Shanghai time with an explicit offset, so 00:00 UTC
            // appears as 08:00 +0800.
            SimpleDateFormat cstSDF = new SimpleDateFormat("EEEE MM dd yyyy HH:mm:ss Z", Locale.ENGLISH);
            cstSDF.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            return cstSDF.format(date);

        } catch (Throwable e) {
            if (InnerHorn.isDebug) {
                e.printStackTrace();
            }
        }
        return timeSource;
    }

    @NonNull
    private static SimpleDateFormat originDateFormat() {
        // The quoted Z is a literal, so UTC must be set explicitly; a new formatter per call means
        // no SimpleDateFormat instance is shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    private static boolean isOnline(HornCacheCenter fileCacheCenter, String timeSource) {
        if (TextUtils.isEmpty(timeSource) || timeSource.equals("N/A")) {
            return false;
        }

        boolean result = false;
        try {
            SimpleDateFormat sdf = originDateFormat();
            Date date = sdf.parse(timeSource);

            // The init file's stored value is read as epoch milliseconds. The result is true when
            // it is at or before the parsed time (1000 against 1000 gives true). A parse failure,
            // number failure or null failure leaves the result false.
            Long initLastModify = Long.valueOf(fileCacheCenter.obtainData
                    (fileCacheCenter.getInitFile()));
            result = (initLastModify <= date.getTime());

        } catch (Throwable e) {
            if (InnerHorn.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void add(String readyToRepotLog) {

        if (isFirstActivityStarted) {
            return;
        }

        try {
            synchronized (readyToServerLogs) {
                readyToServerLogs.add(readyToRepotLog);
            }
        } catch (Throwable e) {
            if (InnerHorn.isDebug) {
                e.printStackTrace();
            }
        }
    }

    public static boolean reportLogs() {
        try {
            synchronized (readyToServerLogs) {
                // An entry is removed only when reportLog returns true, so failed entries stay for
                // the next call. The method returns true even when some sends fail.
                Iterator<String> iterator = readyToServerLogs.iterator();
                while (iterator.hasNext()) {
                    String logsStr = iterator.next();
                    boolean result = reportLog(logsStr);
                    if (result) {
                        iterator.remove();
                    }
                }
            }
            return true;
        } catch (Throwable e) {

        }
        return false;
    }

    public static boolean reportLog(String logsStr) {
        // Prints the entry count and config names in debug mode only; a malformed string prints
        // its exception and the send still goes ahead.
        if (InnerHorn.isDebug) {
            try {
                JSONObject jsonObj = new JSONObject(logsStr);
                JSONArray array = jsonObj.getJSONArray("logs");
                System.out.println("HornDebug>>上报 size:" + array.length() + "\n");

                StringBuilder report = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject logObj = array.getJSONObject(i);
                    report.append(RequestUtils.getLogItemConfigName(logObj));
                    if (i != array.length() - 1) {
                        report.append(",");
                    }
                }
                System.out.println("HornDebug>>上报 详情:" + report.toString() + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (REPORT_FLAG) {
            //无数据
            if (TextUtils.isEmpty(logsStr)) {
                return false;
            }

            byte[] body = HornUtils.convertGZip(logsStr);

            //无数
            if (body == null) {
                return false;
            }

            //无网
            if (!j.a(InnerHorn.context)) {
                if (InnerHorn.isDebug) {
                    System.out.println("HornDebug>不上报，当前没有网络");
                }
                return false;
            }

            RequestBody requestBody = RequestBodyBuilder.build(body, CONTENT_TYPE);
            Call<ResponseBody> call = HornUtils.obtainService().postLogData(requestBody);

            //服务接口初始化失败
            if (call == null) {
                return false;
            }

            // With 3, each non-200 reply retries until the counter reaches zero, giving three
            // attempts; with 0 or less there is still one attempt.
            int retryTimes = HornUtils.obtainRetryTimes();
            //上报数据
            while (true) {
                try {
                    try {
                        // A Call can run only once, so each attempt executes a fresh clone of the
                        // same request.
                        Response<ResponseBody> response = call.clone().execute();

                        //返回数据
                        if (response == null) {
                            return false;
                        }

                        int httpCode = response.code();
                        String message = response.message();
                        String url = response.url();
                        Logw.d("HORN_DEBUG", "loguploader url:" + url);
                        Logw.d("HORN_DEBUG", "loguploader httpCode:" + httpCode);
                        Logw.d("HORN_DEBUG", "loguploader message:" + message);
                        //上报成功
                        if (httpCode == 200) {
                            ResponseBody http500456 = response.body();
                            if (http500456 == null) {
                                return false;
                            }
                            // The body is read only to log it; success depends on code 200 and a
                            // non-null body.
                            Logw.d("HORN_DEBUG", "batch logconfig network data: " + http500456.string());
                            return true;
                        }
                    } catch (Throwable e1) {
                        // An exception ends the send at once without a retry; only non-200 replies
                        // are retried.
                        if (InnerHorn.isDebug) {
                            e1.printStackTrace();
                        }
                        return false;
                    }
                } finally {
                    // waits before every exit or retry, using the count of the current attempt
                    HornUtils.sleepForNext(retryTimes);
                }

                //上报失败
                if (--retryTimes <= 0) {
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean reportAlertLog(@NonNull final Context context, @NonNull String logsStr) {
        return false;
    }
}
