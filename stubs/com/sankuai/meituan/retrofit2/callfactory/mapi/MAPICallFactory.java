// Stand-in for the Retrofit fork's MAPICallFactory (com.sankuai.meituan.retrofit2.callfactory.mapi),
// an outside library no registry serves; it hands each request on to the MAPI service
// (com.dianping.dataservice.mapi), whose raw body the MAPI converter decodes.
package com.sankuai.meituan.retrofit2.callfactory.mapi;

import com.dianping.apache.http.a;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Sends requests through a MAPI service and waits for its answer; a response without a status
 * (no connection) fails the call with an IOException.
 */
public final class MAPICallFactory implements RawCall.Factory {
    private final MApiService service;

    private MAPICallFactory(MApiService service) {
        this.service = service;
    }

    public static MAPICallFactory create(MApiService service) {
        if (service == null) {
            throw new NullPointerException("service == null");
        }
        return new MAPICallFactory(service);
    }

    @Override
    public RawCall get(final Request request) {
        List<a> headers = new ArrayList<>();
        for (Header header : request.headers()) {
            headers.add(new com.dianping.apache.http.message.a(header.getName(), header.getValue()));
        }
        InputStream body = null;
        if (request.body() != null) {
            if (request.header("Content-Type") == null && request.body().contentType() != null) {
                headers.add(new com.dianping.apache.http.message.a("Content-Type", request.body().contentType()));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                request.body().writeTo(out);
            } catch (IOException e) {
                throw new IllegalStateException("Unable to read the request body", e);
            }
            body = new ByteArrayInputStream(out.toByteArray());
        }
        final MapiRequest<Object> mapiRequest = new BasicMapiRequest<>(request.url(), request.method(), body, null, null, headers);
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                final CountDownLatch done = new CountDownLatch(1);
                final MapiResponse[] answer = new MapiResponse[1];
                service.exec(mapiRequest, new HttpCallback<MapiRequest, MapiResponse>() {
                    @Override
                    public void onRequestFinish(MapiRequest sent, MapiResponse response) {
                        answer[0] = response;
                        done.countDown();
                    }

                    @Override
                    public void onRequestFailed(MapiRequest sent, MapiResponse response) {
                        answer[0] = response;
                        done.countDown();
                    }
                });
                try {
                    done.await();
                } catch (InterruptedException e) {
                    service.abort(mapiRequest, null, true);
                    throw new InterruptedIOException("MAPI request interrupted");
                }
                MapiResponse response = answer[0];
                if (response == null || response.getCount() <= 0) {
                    throw new IOException("MAPI request failed: " + (response == null ? null : response.getError()));
                }
                return toRawResponse(request.url(), response);
            }

            @Override
            public void cancel() {
                service.abort(mapiRequest, null, true);
            }
        };
    }

    private static RawResponse toRawResponse(final String url, final MapiResponse response) {
        final List<Header> headers = new ArrayList<>();
        String type = null;
        if (response.getHeaders() != null) {
            for (a pair : response.getHeaders()) {
                headers.add(new Header(pair.a(), pair.b()));
                if ("Content-Type".equalsIgnoreCase(pair.a())) {
                    type = pair.b();
                }
            }
        }
        final String contentType = type;
        final byte[] content = response.getRawBody() == null ? new byte[0] : response.getRawBody();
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
                return response.getCount();
            }

            @Override
            public String reason() {
                return response.getError() == null ? "" : String.valueOf(response.getError());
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
