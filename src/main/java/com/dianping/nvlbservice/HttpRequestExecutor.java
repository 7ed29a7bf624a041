/*
 * Runs one Request over HttpURLConnection and always returns a RawResponse, never throwing.
 * Headers, timeout, method and an optional streamed body are applied, and then the whole response
 * body and headers are read into memory. Any Throwable is turned into a failed response with a
 * numeric error code from toErrorCode. Both outcomes are tagged with a connection type chosen from
 * the URL scheme and a fixed source value.
 */
package com.dianping.nvlbservice;

import android.os.Build;

import com.dianping.nvnetwork.RawResponse;
import com.dianping.nvnetwork.Request;
import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestExecutor implements RequestExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RawResponse execute(Request request) {
        RawResponse result;
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "");
        }
        // Stays empty if URL parsing or openConnection throws, so such failures fall to the
        // non-https branch below.
        String connectionUrl = "";
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) UrlConnectionTracker.wrap(new URL(request.url()).openConnection());
            connectionUrl = getConnectionUrl(httpURLConnection);
            httpURLConnection.setDoInput(true);
            // Asks the server not to compress, so the bytes read below are the raw body; a request
            // header with the same name set next overrides it.
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
            if (request.headers() != null) {
                for (Map.Entry<String, String> entry : request.headers().entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                // System.setProperty is process-wide, so this affects every later HTTP connection
                // in the app, not just this one.
                System.setProperty("http.keepAlive", "false");
            }
            // The same value is used for both connect and read timeouts.
            int timeout = getTimeout(request);
            httpURLConnection.setConnectTimeout(timeout);
            httpURLConnection.setReadTimeout(timeout);
            httpURLConnection.setRequestMethod(request.method());
            InputStream body = request.input();
            if (body != null) {
                httpURLConnection.setDoOutput(true);
                // Marks the start of the body when the stream supports it; the stream is closed
                // after upload either way.
                if (body.markSupported()) {
                    body.mark(0);
                }
                OutputStream outputStream = httpURLConnection.getOutputStream();
                try {
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int read = body.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                        // Each chunk is flushed as it is written. The finally closes both streams
                        // even if a read or write fails, and the failure still reaches the outer
                        // catch.
                        outputStream.flush();
                    }
                } finally {
                    outputStream.close();
                    body.close();
                }
            }
            // getInputStream throws for error status codes in the standard implementation, so
            // those requests end up in the catch below instead of in a response with that code.
            InputStream inputStream = httpURLConnection.getInputStream();
            int responseCode = httpURLConnection.getResponseCode();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                byte[] readBuffer = new byte[4096];
                while (true) {
                    int count = inputStream.read(readBuffer);
                    if (count < 0) {
                        break;
                    }
                    byteArrayOutputStream.write(readBuffer, 0, count);
                }
            } catch (Throwable th) {
                byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                inputStream.close();
                throw th;
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            inputStream.close();
            HashMap headers = new HashMap(8);
            int i = 0;
            while (true) {
                String headerFieldKey = httpURLConnection.getHeaderFieldKey(i);
                String headerField = httpURLConnection.getHeaderField(i);
                // Collection stops at the first index whose key or value is null, and a repeated
                // header name keeps only its last value.
                if (headerFieldKey == null || headerField == null) {
                    break;
                }
                headers.put(headerFieldKey, headerField);
                i++;
            }
            result = new RawResponse.Builder().statusCode(responseCode).body(byteArray).headers(headers).url(connectionUrl).success(true).build();
        } catch (Throwable error) {
            result = new RawResponse.Builder().statusCode(toErrorCode(error)).url(connectionUrl).error(error).build();
        }
        // Checks the final connection URL, which may differ from request.url() after redirects.
        if (connectionUrl != null && connectionUrl.startsWith("https://")) {
            result.connectionType = 8;
        } else {
            result.connectionType = 0;
        }
        result.source = 3;
        return result;
    }

    private int getTimeout(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "")).intValue();
        }
        // Zero or negative timeouts fall back to 25000 ms, for example timeout -1 gives 25000.
        if (request.timeout() > 0) {
            return request.timeout();
        }
        return 25000;
    }

    private String getConnectionUrl(HttpURLConnection httpURLConnection) {
        if (PatchProxy.isSupport(new Object[]{httpURLConnection}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{httpURLConnection}, this, changeQuickRedirect, false, "");
        }
        // Errors from getURL are logged and swallowed so they never cause the request itself to
        // fail.
        if (httpURLConnection != null) {
            try {
                return httpURLConnection.getURL().toString();
            } catch (Exception e) {
                NvLogger.logException(e);
            }
        }
        return "";
    }

    private int toErrorCode(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "")).intValue();
        }
        // SocketTimeoutException is tested first because it extends InterruptedIOException;
        // otherwise timeouts would get -304 instead of -104. Unknown host and connect failures
        // give -102, and anything else gives -106.
        return th instanceof SocketTimeoutException ? -104 : (!(th instanceof UnknownHostException) && !(th instanceof ConnectException)) ? ((th instanceof InterruptedIOException) || (th instanceof InterruptedException)) ? -304 : -106 : -102;
    }
}
