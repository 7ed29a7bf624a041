// Stand-in for the Retrofit fork's OkHttpCallFactory
// (com.sankuai.meituan.retrofit2.callfactory.okhttp), an outside library no registry serves; it hands
// each request on to OkHttp 2 (com.squareup.okhttp).
package com.sankuai.meituan.retrofit2.callfactory.okhttp;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sends requests through an OkHttp 2 client. A "retrofit-mt-request-timeout" header (milliseconds)
 * sets that request's timeouts and is not sent.
 */
public final class OkHttpCallFactory implements RawCall.Factory {
    static final String TIMEOUT_HEADER = "retrofit-mt-request-timeout";
    private final OkHttpClient client;

    private OkHttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpCallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttpCallFactory(client);
    }

    public OkHttpClient client() {
        return client;
    }

    @Override
    public RawCall get(Request request) {
        OkHttpClient callClient = client;
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.url());
        String contentType = null;
        for (Header header : request.headers()) {
            if (TIMEOUT_HEADER.equalsIgnoreCase(header.getName())) {
                long millis = Long.parseLong(header.getValue().trim());
                callClient = client.clone();
                callClient.setConnectTimeout(millis, TimeUnit.MILLISECONDS);
                callClient.setReadTimeout(millis, TimeUnit.MILLISECONDS);
                callClient.setWriteTimeout(millis, TimeUnit.MILLISECONDS);
            } else {
                if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    contentType = header.getValue();
                }
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        com.squareup.okhttp.RequestBody body = null;
        if (request.body() != null) {
            if (contentType == null) {
                contentType = request.body().contentType();
            }
            byte[] content;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                request.body().writeTo(out);
                content = out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException("Unable to read the request body", e);
            }
            body = com.squareup.okhttp.RequestBody.create(contentType == null ? null : MediaType.parse(contentType), content);
        }
        final Call call = callClient.newCall(builder.method(request.method(), body).build());
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                return new OkHttpRawResponse(call.execute());
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    /**
     * An OkHttp 2 response seen as a raw response.
     */
    private static final class OkHttpRawResponse implements RawResponse {
        private final com.squareup.okhttp.Response response;
        private final List<Header> headers = new ArrayList<>();
        private final ResponseBody body;

        OkHttpRawResponse(com.squareup.okhttp.Response response) {
            this.response = response;
            Headers okHeaders = response.headers();
            for (int i = 0; i < okHeaders.size(); i++) {
                headers.add(new Header(okHeaders.name(i), okHeaders.value(i)));
            }
            final com.squareup.okhttp.ResponseBody okBody = response.body();
            body = okBody == null ? null : new ResponseBody() {
                @Override
                public String contentType() {
                    return okBody.contentType() == null ? null : okBody.contentType().toString();
                }

                @Override
                public long contentLength() {
                    try {
                        return okBody.contentLength();
                    } catch (IOException e) {
                        return -1;
                    }
                }

                @Override
                public InputStream source() {
                    try {
                        return okBody.byteStream();
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public void close() {
                    try {
                        okBody.close();
                    } catch (IOException ignored) {
                        // Nothing is left to release.
                    }
                }
            };
        }

        @Override
        public String url() {
            return response.request().urlString();
        }

        @Override
        public int code() {
            return response.code();
        }

        @Override
        public String reason() {
            return response.message();
        }

        @Override
        public List<Header> headers() {
            return headers;
        }

        @Override
        public ResponseBody body() {
            return body;
        }
    }
}
