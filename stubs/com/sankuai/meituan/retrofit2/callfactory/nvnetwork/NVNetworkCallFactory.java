// Stand-in for the Retrofit fork's NVNetworkCallFactory
// (com.sankuai.meituan.retrofit2.callfactory.nvnetwork), an outside library no registry serves; it
// hands each request on to the NV network service (com.dianping.nvnetwork).
package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.Response;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends requests through an NV network service. A "retrofit-mt-request-timeout" header
 * (milliseconds) becomes the request's timeout and is not sent; a response without a status
 * (no connection) fails the call with an IOException.
 */
public final class NVNetworkCallFactory implements RawCall.Factory {
    private static final String TIMEOUT_HEADER = "retrofit-mt-request-timeout";
    private final NVNetworkService service;

    private NVNetworkCallFactory(NVNetworkService service) {
        this.service = service;
    }

    public static NVNetworkCallFactory create(NVNetworkService service) {
        if (service == null) {
            throw new NullPointerException("service == null");
        }
        return new NVNetworkCallFactory(service);
    }

    @Override
    public RawCall get(final Request request) {
        com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder()
                .url(request.url()).method(request.method());
        for (Header header : request.headers()) {
            if (TIMEOUT_HEADER.equalsIgnoreCase(header.getName())) {
                builder.timeout(Integer.parseInt(header.getValue().trim()));
            } else {
                builder.addHeaders(header.getName(), header.getValue());
            }
        }
        if (request.body() != null) {
            if (request.header("Content-Type") == null && request.body().contentType() != null) {
                builder.addHeaders("Content-Type", request.body().contentType());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                request.body().writeTo(out);
            } catch (IOException e) {
                throw new IllegalStateException("Unable to read the request body", e);
            }
            builder.input(new ByteArrayInputStream(out.toByteArray()));
        }
        final com.dianping.nvnetwork.Request nvRequest = builder.build();
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                Response response = service.execSync(nvRequest);
                if (response == null || response.statusCode() <= 0) {
                    Object error = response == null ? null : response.error();
                    if (error instanceof IOException) {
                        throw (IOException) error;
                    }
                    throw new IOException("NV network request failed: " + error);
                }
                return toRawResponse(request.url(), response);
            }

            @Override
            public void cancel() {
                service.abort(nvRequest);
            }
        };
    }

    private static RawResponse toRawResponse(final String url, final Response response) {
        final List<Header> headers = new ArrayList<>();
        String type = null;
        if (response.headers() != null) {
            for (Map.Entry<String, String> entry : response.headers().entrySet()) {
                headers.add(new Header(entry.getKey(), entry.getValue()));
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    type = entry.getValue();
                }
            }
        }
        final String contentType = type;
        final byte[] content = response.result() == null ? new byte[0] : response.result();
        final InputStream in = new ByteArrayInputStream(content);
        final ResponseBody body = new ResponseBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public InputStream source() {
                return in;
            }
        };
        return new RawResponse() {
            @Override
            public String url() {
                return url;
            }

            @Override
            public int code() {
                return response.statusCode();
            }

            @Override
            public String reason() {
                return response.error() == null ? "" : String.valueOf(response.error());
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
}
