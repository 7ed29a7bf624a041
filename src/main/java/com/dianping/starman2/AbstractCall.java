/*
 * Base for Call2 implementations that keeps the Request2 and, once a response arrives, writes one
 * log line and stat reports for it. logResponse works out whether the response came from a
 * server-side cache and hands a message from buildLogMessage to the TimeLogger. It sends
 * StatReporter reports only while Config2.context is set. Each method first offers its arguments
 * to PatchProxy, and when PatchProxy.isSupport returns true the dispatched result replaces the
 * body.
 */
package com.dianping.starman2;

import com.dianping.starman2.log.StatReporter;
import com.dianping.starman2.log.TimeLogger;
import com.dianping.starman2.util.ResponseCodes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 接口{@link Call2}的基类
 */
public abstract class AbstractCall implements Call2 {

    /**
     * Shared by every instance; PatchProxy reads it to decide whether a method body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read by logResponse for the cacheability check, and printed by buildLogMessage on failures
     * or in debug mode.
     */
    protected Request2 request;

    public AbstractCall(Request2 request) {
        Object[] argumentObjects = new Object[]{request};
        ChangeQuickRedirect changeQuickRedirect = AbstractCall.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "57a6699814f141c0bbf7c008c609be5b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "57a6699814f141c0bbf7c008c609be5b");
            return;
        }

        this.request = request;
    }

    /**
     * log记录当前请求状态
     *
     * @param logPrefix       log头
     * @param timeLogger      用于计算请求耗时
     * @param isCancelRequest 当前请求是否被取消
     */
    public void logResponse(String logPrefix, TimeLogger timeLogger, Response2 response, boolean isCancelRequest) {

        // The boolean is boxed as a Byte of 1 or 0 so it fits the Object array handed to
        // PatchProxy.
        Object[] argumentObjects = new Object[]{logPrefix, timeLogger, response, new Byte(isCancelRequest ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = AbstractCall.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "9c20877bb99d57688e02615a267bc2d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "9c20877bb99d57688e02615a267bc2d4");
            return;
        }

        boolean isCodeSuccess = response.isCodeSuccess();

        boolean isFromServerCache = false;
        // Flagged only when the response was not served from the local cache and
        // ResponseCodes.isCacheable accepts its URL and headers, so a locally cached response is
        // never counted as a server-cache hit.
        if (!response.isCache() && ResponseCodes.isCacheable(request.getUrl(), response.getHeader())) {
            isFromServerCache = true;
        }

        // Marks the response moment, then logs the total; the second argument is true only when
        // both isSuccess and isCodeSuccess are false.
        timeLogger.mark("onResponse").logTotal(buildLogMessage(logPrefix, response, isFromServerCache), !response.isSuccess() && !isCodeSuccess);

        if (Config2.context != null) {
            // The general and server-cache reports go out only for a non-success code on a request
            // that was not cancelled; cancelled requests get only the cancelled report, each with
            // body length and total time narrowed to int.
            if (!isCodeSuccess && !isCancelRequest) {
                new StatReporter().reportPv("httpdownload", response.getCode(), (int) response.getBody().contentLength(), (int) timeLogger.getTotalTime());
                if (isFromServerCache) {
                    new StatReporter().reportPv("httpdownload_servercache", response.getCode(), (int) response.getBody().contentLength(), (int) timeLogger.getTotalTime());
                }
            }

            if (isCancelRequest) {
                new StatReporter().reportPv("httpdownload_cancelled", response.getCode(), (int) response.getBody().contentLength(), (int) timeLogger.getTotalTime());
            }
        }
    }

    private String buildLogMessage(String logPrefix, Response2 response, boolean isFromServerCache) {
        Object[] argumentObjects = new Object[]{logPrefix, response, new Byte(isFromServerCache ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = AbstractCall.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "4a2893652bf07e5bd98f9aef754ba16b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "4a2893652bf07e5bd98f9aef754ba16b");
        }

        StringBuilder buffer = new StringBuilder();
        buffer.append(logPrefix)
                .append("done").append(" code:").append(response.getCode())
                .append(" spent:").append(response.getSpendTime())
                .append(" isFromServerCache:").append(isFromServerCache)
                .append(" isCache:").append(response.isCache());

        // Full response and request dumps are appended only for failed responses or when
        // Config2.debug is on.
        if (!response.isSuccess() || Config2.debug) {
            buffer.append("\nresponse:").append(response).append("\nrequest:").append(request);
        }
        return buffer.toString();
    }
}
