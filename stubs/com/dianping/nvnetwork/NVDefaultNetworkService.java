/*
 * Stand-in for the NV network SDK's default service. Requests pass through the interceptors in
 * the order they were added and are then sent over HTTP by the library's URLConnection executor
 * (com.dianping.nvlbservice.HttpRequestExecutor); the SDK's long-lived tunnel is not rebuilt.
 */
package com.dianping.nvnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.dianping.nvlbservice.HttpRequestExecutor;

import rx.Observable;

public class NVDefaultNetworkService implements NVNetworkService {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final List<Interceptor> interceptors;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Request, Future<?>> running = new ConcurrentHashMap<>();

    private NVDefaultNetworkService(Builder builder) {
        this.interceptors = new ArrayList<>(builder.interceptors);
    }

    @Override
    public void exec(final Request request, final RequestCallback callback) {
        if (callback != null) {
            callback.onRequestStart(request);
        }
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
    public Observable<Response> exec(final Request request) {
        return Observable.fromCallable(new Callable<Response>() {
            @Override
            public Response call() {
                return execSync(request);
            }
        });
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

    /**
     * The last step of the chain: the HTTP exchange, by the network library's URLConnection
     * executor.
     */
    private Response send(Request request) {
        RawResponse raw = new HttpRequestExecutor().execute(request);
        Response.Builder builder = new Response.Builder().statusCode(raw.statusCode()).headers(raw.headers())
                .result(raw.body());
        if (!raw.isSuccess()) {
            builder.error(raw.error() != null ? raw.error() : "http status " + raw.statusCode());
        }
        return builder.build();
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
