/*
 * Sends blocking HTTP GET and POST requests and returns the response body as one string. Both get
 * and post obtain their connection from getConnection, which chooses an HTTPS or plain connection
 * by URL prefix and wraps it with UrlConnectionTracker.track. They then apply the shared static
 * charset, content type and timeouts. The caller's Status receives the response code before it is
 * checked, so a code of 300 or more is recorded even though the call then throws. Most settings
 * are static fields, so a setter on any instance changes them for every caller.
 */
package com.meituan.android.common.performance.utils;

import android.text.TextUtils;

import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpsUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String charset = "UTF-8";
    /**
     * In milliseconds for setConnectTimeout, so 300000 is 300 seconds.
     */
    private static Integer connectTimeout = 300000;
    private static String contentType = "application/json;charset=UTF-8";
    private static boolean isDebug = false;
    private static String proxyHost = null;
    private static Integer proxyPort = null;
    /**
     * While null, get and post set no read timeout and the connection keeps its default.
     */
    private static Integer socketTimeout = null;

    private Map<String, String> headers;

    public HttpsUtil() {
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Out-parameter for get and post; only mCode is written in these methods.
     */
    public static class Status {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int mCode;
        public int mType;
    }

    public static String get(String url, Status status) throws Exception {
        Object[] objArr = {url, status};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "31fb4c9e0909ed1d4bff6c15f15ffb35", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "31fb4c9e0909ed1d4bff6c15f15ffb35");
        }
        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(url)) {
            throw new Exception("url is null");
        }
        // All properties must be set before getResponseCode opens the connection, since setting a
        // request property on a connected HttpURLConnection throws IllegalStateException.
        HttpURLConnection connection = getConnection(url);
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Accept-Charset", charset);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setConnectTimeout(connectTimeout);
        if (socketTimeout != null) {
            connection.setReadTimeout(socketTimeout.intValue());
        }
        StringBuilder builder = new StringBuilder();
        // The code is stored before the check, so a caller still sees, for example, 404 after the
        // exception.
        status.mCode = connection.getResponseCode();
        if (connection.getResponseCode() >= 300) {
            throw new Exception("HTTP Request is not success, Response code is " + connection.getResponseCode());
        }
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStream = connection.getInputStream();
            // No charset is passed, so the reader decodes with the platform default rather than
            // the charset field.
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line;
            // readLine strips line terminators, so a body "a\nb" is returned as "ab".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return builder.toString();
    }

    public static String post(String url, String requestBody, Status status) throws Exception {
        Object[] objArr = {url, requestBody, status};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "05e61f709260beae0adf712bb3ae1e90", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "05e61f709260beae0adf712bb3ae1e90");
        }
        // An empty body is rejected as well as an empty URL.
        if (TextUtils.isEmpty(requestBody) || TextUtils.isEmpty(url)) {
            throw new Exception("requestBody is null or url is null");
        }
        HttpURLConnection connection = getConnection(url);
        connection.setDoInput(true);
        // setDoOutput(true) is required before getOutputStream can be used to send the body.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Accept-Charset", charset);
        byte[] data;
        // Large bodies are gzipped unless in debug mode
        if (requestBody.length() > 1024 && !isDebug) {
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // The null charset makes stringToGzipData encode with UTF-8.
            data = stringToGzipData(requestBody, null);
        } else {
            connection.setRequestProperty("Content-Type", contentType);
            // getBytes() with no argument uses the platform default charset.
            data = requestBody.getBytes();
        }
        connection.setConnectTimeout(connectTimeout);
        if (socketTimeout != null) {
            connection.setReadTimeout(socketTimeout.intValue());
        }
        StringBuilder builder = new StringBuilder();
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            outputStream = connection.getOutputStream();
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(data);
            // The body is flushed before getResponseCode, which ends the request phase and reads
            // the reply status.
            bufferedOutputStream.flush();
            status.mCode = connection.getResponseCode();
            if (connection.getResponseCode() >= 300) {
                throw new Exception("HTTP Request is not success, Response code is " + connection.getResponseCode());
            }
            inputStream = connection.getInputStream();
            // Only a reply that declares Content-Encoding gzip is unwrapped; any other body is
            // read as it arrives.
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                inputStream = new GZIPInputStream(inputStream);
            }
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
        return builder.toString();
    }

    private static HttpURLConnection getConnection(String url) throws KeyManagementException, NoSuchAlgorithmException, IOException {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2f03d3b5f4b01afe306fe08397bfa36c", 6917529027641081856L)) {
            return (HttpURLConnection) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2f03d3b5f4b01afe306fe08397bfa36c");
        } else if (url.toLowerCase().startsWith("https")) {
            return getHttpsConnection(url);
        } else {
            return getHttpConnection(url);
        }
    }

    private static HttpURLConnection getHttpConnection(String url) throws IOException {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "860816f67121c54c7657555eb6c91a3f", 6917529027641081856L)) {
            return (HttpURLConnection) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "860816f67121c54c7657555eb6c91a3f");
        }
        // A malformed URL makes new URL throw MalformedURLException, an IOException;
        // openConnection does not connect, so callers can still set request properties on the
        // returned connection.
        return (HttpURLConnection) UrlConnectionTracker.track(new URL(url).openConnection());
    }

    private static HttpsURLConnection getHttpsConnection(String url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f26ea3e9969b1589e50228d0d2a7e6fc", 6917529027641081856L)) {
            return (HttpsURLConnection) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f26ea3e9969b1589e50228d0d2a7e6fc");
        }
        HttpsURLConnection urlConnection = (HttpsURLConnection) UrlConnectionTracker.track(new URL(url).openConnection());
        return urlConnection;
    }

    /**
     * Applies only the timeouts that are non-null and leaves the connection's defaults for the
     * others.
     */
    private void renderRequest(URLConnection connection) {
        Object[] objArr = {connection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a9f3ee4c4b8ae461d3e2fd90493fa48", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a9f3ee4c4b8ae461d3e2fd90493fa48");
            return;
        }
        if (connectTimeout != null) {
            connection.setConnectTimeout(connectTimeout.intValue());
        }
        if (socketTimeout != null) {
            connection.setReadTimeout(socketTimeout.intValue());
        }
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * This writes the static field, so the value applies to every later get and post, whichever
     * instance set it.
     */
    public void setConnectTimeout(Integer connectTimeout) {
        HttpsUtil.connectTimeout = connectTimeout;
    }

    public Integer getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(Integer socketTimeout) {
        HttpsUtil.socketTimeout = socketTimeout;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        HttpsUtil.proxyHost = proxyHost;
    }

    public Integer getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(Integer proxyPort) {
        HttpsUtil.proxyPort = proxyPort;
    }

    public String getCharset() {
        return charset;
    }

    /**
     * Only the Accept-Charset header reads this; response decoding and getBytes do not.
     */
    public void setCharset(String newcharset) {
        charset = newcharset;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String newcontentType) {
        contentType = newcontentType;
    }

    private Map<String, String> getHeaders() {
        return this.headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Returns null for empty input or any failure, otherwise the gzip bytes of input encoded with
     * charsetCode; a null or empty charsetCode falls back to UTF-8, and an unknown charset name
     * throws inside the try and so also yields null.
     */
    public static byte[] stringToGzipData(String input, String charsetCode) {
        Object[] objArr = {input, charsetCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b54b8ea5c146d44400db7eb30c1784e3", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b54b8ea5c146d44400db7eb30c1784e3");
        } else if (TextUtils.isEmpty(input)) {
            return null;
        } else {
            if (TextUtils.isEmpty(charsetCode)) {
                charsetCode = "UTF-8";
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = null;
            try {
                gzipOutputStream = new GZIPOutputStream(outputStream);
                gzipOutputStream.write(input.getBytes(charsetCode));
                gzipOutputStream.flush();
                outputStream.close();
                // Closing the GZIPOutputStream writes the gzip trailer, so toByteArray has to come
                // after it; closing a ByteArrayOutputStream has no effect, so doing it first
                // changes nothing.
                gzipOutputStream.close();
                byte[] bytes = outputStream.toByteArray();
                try {
                    // These repeat closes act on streams that are already closed, and any
                    // IOException they raise is ignored.
                    outputStream.close();
                    gzipOutputStream.close();
                } catch (IOException e) {
                }
                if (bytes == null) {
                    return null;
                }
                return bytes;
            } catch (Throwable th) {
                // Any Throwable, such as UnsupportedEncodingException from getBytes, lands here;
                // the streams are closed and null is returned.
                try {
                    outputStream.close();
                    if (gzipOutputStream != null) {
                        gzipOutputStream.close();
                    }
                } catch (IOException e2) {
                }
                return null;
            }
        }
    }
}
