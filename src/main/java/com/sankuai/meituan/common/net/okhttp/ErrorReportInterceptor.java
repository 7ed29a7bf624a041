/*
 * Times each request, estimates its upload size and reports failures to the monitor service. A
 * thrown exception is logged with its stack trace, reported and rethrown, while a completed
 * response is reported only when its mapped error code is negative. intercept only delegates to
 * interceptWithErrorLog, and the monitor is obtained once in the constructor and shared by all
 * calls.
 */
package com.sankuai.meituan.common.net.okhttp;

import android.content.Context;

import com.dianping.codelog.CodeLogApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.NetResponseParser;
import com.sankuai.meituan.common.net.UnionIdMonitor;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorReportInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private com.dianping.monitor.MonitorService monitor;

    public ErrorReportInterceptor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8139511d57b594d21d0f968e8e548773", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8139511d57b594d21d0f968e8e548773");
            return;
        }
        this.context = context;
        monitor = UnionIdMonitor.getInstance(this.context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8eee6cf3d6ef33729af63dd33cecd4da", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8eee6cf3d6ef33729af63dd33cecd4da");
        }
        return interceptWithErrorLog(chain);
    }

    private Response interceptWithErrorLog(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60e6fad5b35d073b4d7ab3aaaaefd90f", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60e6fad5b35d073b4d7ab3aaaaefd90f");
        }
        Request request = chain.request();
        // The reported key is host plus path, without scheme, port or query, so a query string
        // never splits one endpoint into several keys.
        String url = request.url().getHost() + request.url().getPath();
        int scheme = NetResponseParser.schemeToPort(request.url().getProtocol());
        int error = 0;
        long startTime = System.currentTimeMillis();
        // Size estimate in bytes: body length (0 without a body) plus encoded header bytes plus
        // the full URL's byte length, e.g. 20 + 100 + 40 gives 160; a body reporting -1 for an
        // unknown length lowers the sum by one.
        int requestPackageSize = (int) ((request.body() == null ? 0 : request.body().contentLength()) +
                NetResponseParser.measureHeaderBytes(request.headers()) +
                request.url().toString().getBytes().length);

        String errorMsg = null;
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            // The exception is mapped to a numeric code, which goes into both the logged message
            // and the pv report; that report carries 0 as response size and the elapsed
            // milliseconds as its last argument.
            error = ErrorCodes.fromException(e);
            errorMsg = "url:" + request.url().toString() + ",code:" + error + stringWriter.toString();
            CodeLogApp.logError(e.getClass(), errorMsg);

            //上报error
            monitor.pv(0, url, 0, scheme, error, requestPackageSize,
                    0, (int) (System.currentTimeMillis() - startTime));

            // Rethrowing keeps the failure visible to the caller, so this interceptor only
            // observes it and never turns it into a response.
            throw e;
        }

        // From here error holds the elapsed milliseconds, not an error code, and is passed as the
        // duration argument below.
        error = (int) (System.currentTimeMillis() - startTime);
        //http层的错误码为负时上报
        int errorCode = ErrorCodes.fromResponse(response);
        if (errorCode < 0) {
            monitor.pv(0, url, 0, scheme, errorCode, requestPackageSize,
                    0, error);
        }

        return response;
    }

}
