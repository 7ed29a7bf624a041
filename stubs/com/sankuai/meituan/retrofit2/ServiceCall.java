// Part of the stand-in for the Retrofit fork (com.sankuai.meituan.retrofit2), an outside library no
// registry serves: a service method's call, sent through the interceptors to the raw call factory.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one request; enqueued calls run on a shared background pool and report on the callback
 * executor.
 */
final class ServiceCall<T> implements Call<T> {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private final ServiceMethod serviceMethod;
    private final Object[] args;
    private volatile boolean canceled;
    private boolean executed;
    private RawCall rawCall;

    ServiceCall(ServiceMethod serviceMethod, Object[] args) {
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    @Override
    public Request request() {
        try {
            return serviceMethod.toRequest(args);
        } catch (IOException e) {
            throw new RuntimeException("Unable to create request.", e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Response<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        Request request = serviceMethod.toRequest(args);
        return (Response<T>) serviceMethod.toResponse(new RealChain(0, request).proceed(request));
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    response = execute();
                } catch (final Throwable t) {
                    serviceMethod.retrofit.callbackExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(ServiceCall.this, t);
                        }
                    });
                    return;
                }
                final Response<T> result = response;
                serviceMethod.retrofit.callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(ServiceCall.this, result);
                    }
                });
            }
        });
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
        RawCall call;
        synchronized (this) {
            call = rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    @SuppressWarnings("CloneDoesntCallSuperClone")
    public Call<T> clone() {
        return new ServiceCall<>(serviceMethod, args);
    }

    /**
     * The interceptors from one index on, then the raw call.
     */
    private final class RealChain implements Interceptor.Chain {
        private final int index;
        private final Request request;

        RealChain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public RawResponse proceed(Request request) throws IOException {
            List<Interceptor> interceptors = serviceMethod.retrofit.interceptors();
            if (index < interceptors.size()) {
                RawResponse response = interceptors.get(index).intercept(new RealChain(index + 1, request));
                if (response == null) {
                    throw new NullPointerException("interceptor " + interceptors.get(index) + " returned null");
                }
                return response;
            }
            RawCall call = serviceMethod.retrofit.callFactory().get(request);
            synchronized (ServiceCall.this) {
                rawCall = call;
            }
            if (canceled) {
                call.cancel();
                throw new IOException("Canceled");
            }
            return call.execute();
        }
    }
}
