/*
 * Stand-in for the NV network SDK's default service. Requests pass through the interceptors in
 * the order they were added and are then sent over HTTP with OkHttp 2; the SDK's long-lived tunnel
 * is not rebuilt.
 */
package com.dianping.nvnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.internal.http.HttpMethod;

public class NVDefaultNetworkService implements NVNetworkService {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static OkHttpClient sharedClient;

    private final List<Interceptor> interceptors;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Request, Future<?>> running = new ConcurrentHashMap<>();

    private NVDefaultNetworkService(Builder builder) {
        this.interceptors = new ArrayList<>(builder.interceptors);
    }

    private static synchronized OkHttpClient client() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient();
        }
        return sharedClient;
    }

    @Override
    public void exec(final Request request, final RequestCallback callback) {
        running.put(request, EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                final Response response = execSync(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (running.remove(request) == null || callback == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            callback.onRequestFinish(request, response);
                        } else {
                            callback.onRequestFailed(request, response);
                        }
                    }
                });
            }
        }));
    }

    @Override
    public Response execSync(Request request) {
        return proceed(0, request);
    }

    @Override
    public void abort(Request request) {
        Future<?> future = running.remove(request);
        if (future != null) {
            future.cancel(true);
        }
    }

    private Response proceed(final int index, Request request) {
        if (index < interceptors.size()) {
            final Request current = request;
            return interceptors.get(index).intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return current;
                }

                @Override
                public Response proceed(Request next) {
                    return NVDefaultNetworkService.this.proceed(index + 1, next);
                }
            });
        }
        return send(request);
    }

    private Response send(Request request) {
        try {
            OkHttpClient client = client();
            if (request.timeout() > 0) {
                client = client.clone();
                client.setConnectTimeout(request.timeout(), TimeUnit.MILLISECONDS);
                client.setReadTimeout(request.timeout(), TimeUnit.MILLISECONDS);
            }
            String method = request.method() == null ? "GET" : request.method().toUpperCase();
            RequestBody body = null;
            if (HttpMethod.permitsRequestBody(method)) {
                String type = request.headers() == null ? null : request.headers().get("Content-Type");
                body = RequestBody.create(type == null ? null : MediaType.parse(type), readAll(request.input()));
            }
            com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.url()).method(method, body);
            if (request.headers() != null) {
                for (Map.Entry<String, String> header : request.headers().entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        builder.header(header.getKey(), header.getValue());
                    }
                }
            }
            com.squareup.okhttp.Response response = client.newCall(builder.build()).execute();
            HashMap<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            return new Response.Builder().statusCode(response.code()).headers(headers)
                    .result(response.body().bytes()).build();
        } catch (Exception e) {
            int code = e instanceof SocketTimeoutException ? -103
                    : (e instanceof UnknownHostException || e instanceof ConnectException) ? -102 : -105;
            return new Response.Builder().statusCode(code).error(e).build();
        }
    }

    private static byte[] readAll(InputStream input) throws IOException {
        if (input == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = input.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * Collects the interceptors of a service.
     */
    public static class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * The SDK's mock server is not part of this stand-in: requests always go to their own url.
         */
        public Builder enableMock(boolean enabled) {
            return this;
        }

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService(this);
        }
    }
}
