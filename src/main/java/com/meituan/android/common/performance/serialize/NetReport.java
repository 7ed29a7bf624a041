/*
 * Sends performance and crash report strings to a server as HTTP POST bodies through the shared
 * ReportApiRetrofit client, and runs synchronously on the calling thread. The report path needs a
 * non-empty configured token, which it appends as a query parameter. It JSON-encodes small
 * payloads and gzips large ones. The crash path always gzips and needs no token. Both paths share
 * the same retry loop and pass the JSON status from the reply to an optional NetCallback.
 */
package com.meituan.android.common.performance.serialize;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.performance.common.Configuration;
import com.meituan.android.common.performance.net.ReportApiRetrofit;
import com.meituan.android.common.performance.utils.HttpsUtil;
import com.meituan.android.common.performance.utils.LogUtil;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

public class NetReport {
    private static final String LOG_TAG = "NetReport";
    
    /**
     * Holds the server's JSON reply; status stays -1 when the reply has no "status" field.
     */
    public static class ReportResponse {
        @SerializedName("status")
        public int status = -1;
    }

    /**
     * Passes a null callback, so the result of the upload is not reported to the caller.
     */
    public static void report(String url, String reportStr) {
        report(url, reportStr, null);
    }

    public static void report(String url, String reportStr, NetCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(reportStr)) {
            return;
        }
        if (!TextUtils.isEmpty(Configuration.getInstance().getToken())) {
            url += "?token=" + Configuration.getInstance().getToken();
        } else {
            return;
        }
        LogUtil.d("PerformanceManager", "url=" + url);
        LogUtil.d("PerformanceManager", reportStr);
        sendRequest(url, reportStr, callback);
    }

    private static void sendRequest(String url, String reportStr, NetCallback callback) {
        RequestBody requestBody;
        // Large payloads are gzipped unless running in debug mode
        if (reportStr.length() > 1024 && !HttpsUtil.isDebug()) {
            byte[] data = HttpsUtil.stringToGzipData(reportStr, null);
            requestBody = RequestBodyBuilder.build(data, "application/octet-stream");
        } else {
            requestBody = RequestBodyBuilder.build(reportStr.getBytes(), "application/json;charset=UTF-8");
        }

        try {
            Call<ReportResponse> call = ReportApiRetrofit.getInstance().postPerfData(url, requestBody);
            // Up to two attempts, one second apart, until HTTP 200
            int retry = 2;
            int httpCode = -1;
            int jsonStatus = -1;
            do {
                Response<ReportResponse> response = call.execute();
                if (response != null) {
                    httpCode = response.code();
                    ReportResponse reportResponse = response.body();
                    if (reportResponse != null) {
                        jsonStatus = reportResponse.status;
                    }
                }
                retry--;
                if (httpCode == 200) {
                    break;
                }
                // A Retrofit Call can be executed only once, so each retry needs a fresh clone.
                call = call.clone();
                Thread.sleep(1000);
            } while (httpCode != 200 && retry > 0);
            // Gets the status parsed from the last reply that had a body, or -1; if execute or
            // sleep throws, this line is skipped.
            if (callback != null) {
                callback.onLoadFinish(jsonStatus);
            }
        } catch (Throwable t) {
            LogUtil.d("PerformanceManager", "网络异常");
            LogUtil.e(LOG_TAG, "report - reportImpl: " + t.getMessage(), t);
        }
    }

    /**
     * Unlike report, it sends without checking for or appending a token.
     */
    public static void crashReport(String url, String reportStr, NetCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(reportStr)) {
            return;
        }
        sendCrashRequest(url, reportStr, callback);
    }

    private static void sendCrashRequest(String url, String reportStr, NetCallback callback) {
        LogUtil.d("PerformanceManager", "url=" + url);
        // Gzips every crash payload, whatever its size and whether or not debug mode is on.
        byte[] data = HttpsUtil.stringToGzipData(reportStr, null);
        RequestBody requestBody = RequestBodyBuilder.build(data, "application/x-www-form-urlencoded");

        try {
            Call<ReportResponse> call = ReportApiRetrofit.getInstance().postCrashData(url, requestBody);
            // Up to two attempts, one second apart, until HTTP 200
            int retry = 2;
            int httpCode = -1;
            int jsonStatus = -1;
            do {
                Response<ReportResponse> response = call.execute();
                if (response != null) {
                    httpCode = response.code();
                    ReportResponse reportResponse = response.body();
                    if (reportResponse != null) {
                        jsonStatus = reportResponse.status;
                    }
                }
                retry--;
                if (httpCode == 200) {
                    break;
                }
                call = call.clone();
                Thread.sleep(1000);
            } while (httpCode != 200 && retry > 0);
            if (callback != null) {
                callback.onLoadFinish(jsonStatus);
            }
        } catch (Throwable t) {
            LogUtil.d("PerformanceManager", "网络异常");
            LogUtil.e(LOG_TAG, "report - reportImpl: " + t.getMessage(), t);
        }
    }
}
