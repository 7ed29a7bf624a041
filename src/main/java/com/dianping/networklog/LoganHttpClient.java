/*
 * Sends log data to a log server by HTTP POST and returns the response body. resolveUrl turns a
 * relative path into a full address on the test or production base, chosen by
 * AppEnv.useTestServer. doPostRequest then opens the connection through a ConnectionFactory,
 * copies the caller's stream into the request and reads a 200 response into memory. Both copies
 * reuse one pooled 1024-byte buffer. The default factory wraps each connection with
 * UrlConnectionTracker, and tests can pass their own factory to the constructor.
 */
package com.dianping.networklog;

import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class LoganHttpClient {
    /**
     * Shared by every client and call; each request borrows a buffer here and gives it back in its
     * finally block.
     */
    private static final com.dianping.util.ByteArrayPool bufferPool = new com.dianping.util.ByteArrayPool(1024);
    private static LoganHttpClient instance;
    private ConnectionFactory connectionFactory;

    public LoganHttpClient() {
        this(new DefaultConnectionFactory());
    }

    public LoganHttpClient(ConnectionFactory factory) {
        connectionFactory = factory;
    }

    /**
     * Returns the static field when it is set; otherwise the Holder class is loaded on first use,
     * and the JVM's class initialisation builds one shared client.
     */
    public static LoganHttpClient getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return Holder.instance;
        }
    }

    @VisibleForTesting
    public String resolveUrl(String url) {
        String base;
        if (AppEnv.useTestServer) {
            base = "http://logs.test.example/";
        } else {
            base = "https://logs.example/";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (url.startsWith("/")) {
            return base + url.substring(1);
        } else {
            return base + url;
        }
    }

    /**
     * Returns the body only for status 200. Any other status, a null uri or any exception gives
     * null. The finally block closes the caller's input stream whatever the outcome, so callers
     * must not reuse it.
     */
    public byte[] doPostRequest(String uri, InputStream input, Map<String, String> param) {
        if (uri == null) {
            return null;
        }
        uri = resolveUrl(uri);
        if (AppEnv.debugEnabled) {
            Log.d("LoganHttpClient", "[doPostRequest] " + uri);
            Log.d("LoganHttpClient", "[doPostRequest] " + param);
        }

        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;

        byte[] buffer = bufferPool.getBuf(1024);

        try {
            URL url = new URL(uri);
            connection = connectionFactory.openConnection(url);
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.setReadTimeout(30 * 1000);
            connection.setConnectTimeout(30 * 1000);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");

            // Without a body stream the POST is sent with no output enabled.
            if (input != null) {
                connection.setDoOutput(true);
                outputStream = connection.getOutputStream();
                int count;
                while ((count = input.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
            }

            int responseCode = connection.getResponseCode();
            if (AppEnv.debugEnabled) {
                Log.d("LoganHttpClient", "[doPostRequest] resp code: " + responseCode);
            }
            byte[] response = null;
            if (responseCode == 200) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                inputStream = connection.getInputStream();
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    content.write(buffer, 0, count);
                }
                response = content.toByteArray();
            }
            return response;
        } catch (Exception e) {
            if (AppEnv.debugEnabled) {
                Log.w("LoganHttpClient", "network error", e);
            }
        } finally {
            // Runs after the return in the try block as well, so the buffer goes back to the pool
            // and the connection is dropped on every path.
            bufferPool.returnBuf(buffer);
            FileUtil2.closeQuietly(outputStream);
            FileUtil2.closeQuietly(inputStream);
            FileUtil2.closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Seam for opening connections, so tests can supply their own HttpURLConnection.
     */
    interface ConnectionFactory {
        HttpURLConnection openConnection(URL url) throws IOException;
    }

    private static class DefaultConnectionFactory implements ConnectionFactory {

        @Override
        public HttpURLConnection openConnection(URL url) throws IOException {
            return (HttpURLConnection) UrlConnectionTracker.wrap(url.openConnection());
        }
    }

    private static class Holder {
        public static final LoganHttpClient instance = new LoganHttpClient();
    }
}
