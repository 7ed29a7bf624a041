// Stand-in for the Retrofit fork's UrlConnectionCallFactory
// (com.sankuai.meituan.retrofit2.callfactory.urlconnection), an outside library no registry serves;
// it sends each request with java.net.HttpURLConnection.
package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends requests over HttpURLConnection with fixed connect and read timeouts (milliseconds). A
 * "retrofit-mt-request-timeout" header sets both for that request and is not sent.
 */
public final class UrlConnectionCallFactory implements RawCall.Factory {
    private static final String TIMEOUT_HEADER = "retrofit-mt-request-timeout";
    private final int connectTimeout;
    private final int readTimeout;

    private UrlConnectionCallFactory(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public static UrlConnectionCallFactory create() {
        return create(15000, 15000);
    }

    public static UrlConnectionCallFactory create(int connectTimeout, int readTimeout) {
        return new UrlConnectionCallFactory(connectTimeout, readTimeout);
    }

    @Override
    public RawCall get(final Request request) {
        return new RawCall() {
            private volatile HttpURLConnection connection;

            @Override
            public RawResponse execute() throws IOException {
                final HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
                connection = conn;
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                conn.setRequestMethod(request.method());
                boolean typed = false;
                for (Header header : request.headers()) {
                    if (TIMEOUT_HEADER.equalsIgnoreCase(header.getName())) {
                        int millis = Integer.parseInt(header.getValue().trim());
                        conn.setConnectTimeout(millis);
                        conn.setReadTimeout(millis);
                    } else {
                        typed |= "Content-Type".equalsIgnoreCase(header.getName());
                        conn.addRequestProperty(header.getName(), header.getValue());
                    }
                }
                if (request.body() != null) {
                    if (!typed && request.body().contentType() != null) {
                        conn.setRequestProperty("Content-Type", request.body().contentType());
                    }
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        request.body().writeTo(out);
                    }
                }
                final int code = conn.getResponseCode();
                final String reason = conn.getResponseMessage();
                final List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                    if (entry.getKey() != null) {
                        for (String value : entry.getValue()) {
                            headers.add(new Header(entry.getKey(), value));
                        }
                    }
                }
                InputStream stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                final InputStream in = stream;
                final ResponseBody body = new ResponseBody() {
                    @Override
                    public String contentType() {
                        return conn.getContentType();
                    }

                    @Override
                    public long contentLength() {
                        return conn.getContentLengthLong();
                    }

                    @Override
                    public InputStream source() {
                        return in;
                    }

                    @Override
                    public void close() {
                        super.close();
                        conn.disconnect();
                    }
                };
                return new RawResponse() {
                    @Override
                    public String url() {
                        return conn.getURL().toString();
                    }

                    @Override
                    public int code() {
                        return code;
                    }

                    @Override
                    public String reason() {
                        return reason;
                    }

                    @Override
                    public List<Header> headers() {
                        return headers;
                    }

                    @Override
                    public ResponseBody body() {
                        return body;
                    }
                };
            }

            @Override
            public void cancel() {
                HttpURLConnection conn = connection;
                if (conn != null) {
                    conn.disconnect();
                }
            }
        };
    }
}
