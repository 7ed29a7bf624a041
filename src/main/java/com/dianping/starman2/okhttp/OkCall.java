/*
 * Adapts a Request2 to an OkHttp call and converts OkHttp results back into Response2 objects,
 * either synchronously through getResponse or asynchronously through setListener. The constructor
 * builds the OkHttp request and call once. If that throws, the exception is kept as errorResponse,
 * and getResponse or setListener return it without touching the call. Asynchronous use registers a
 * temporary listener on the engine so the caller learns when this call starts, and removes it when
 * the call succeeds or fails. Response bodies are read lazily, with timing and stats recorded on
 * each read.
 */
package com.dianping.starman2.okhttp;

import com.dianping.starman2.AbstractCall;
import com.dianping.starman2.Headers2;
import com.dianping.starman2.Request2;
import com.dianping.starman2.Body2;
import com.dianping.starman2.Response2;
import com.dianping.starman2.Config2;
import com.dianping.starman2.CallListener;
import com.dianping.starman2.ErrorCodes;
import com.dianping.starman2.log.LogUtil2;
import com.dianping.starman2.log.StatReporter;
import com.dianping.starman2.log.TimeLogger;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkCall extends AbstractCall {
    private Request okRequest;
    private OkHttpClient client;
    private Call call;
    /**
     * Set only when building the request or call fails in the constructor; in that case call stays
     * null.
     */
    private Response2 errorResponse;
    private OkHttpEngine dispatcher;

    public OkCall(OkHttpEngine dispatcher, OkHttpClient client, Request2 request2) {
        super(request2);
        this.dispatcher = dispatcher;
        this.client = client;

        TimeLogger timer = new TimeLogger(this.getClass());
        try {
            okRequest = buildRequest(request2);
            // If either step throws, call is left null, so cancel does nothing and isCanceled
            // reports false.
            call = client.newCall(okRequest);
        } catch (Exception e) {
            timer.mark("newCall-onFailure");
            errorResponse = new Response2.Builder().setException(e).build();
            logResponse("newCall", timer, errorResponse, isCanceled());
        }
    }

    @Override
    public Request2 getRequest() {
        return request;
    }

    @Override
    public Response2 getResponse() {
        if (errorResponse != null) {
            return errorResponse;
        }
        TimeLogger timer = new TimeLogger(this.getClass());
        Response2 response;
        try {
            // This blocks the current thread; only IOException becomes an error response, and
            // runtime exceptions reach the caller.
            Response okResponse = call.execute();
            timer.mark("execute-onResponse");
            response = buildResponse(okResponse);
        } catch (IOException e) {
            timer.mark("execute-onFailure");
            response = new Response2.Builder().setException(e).build();
        }

        logResponse("execute", timer, response, isCanceled());

        return response;
    }

    @Override
    public void setListener(final CallListener listener) {
        // The stored construction error is delivered at once on the caller's thread, and onStart
        // is never invoked.
        if (errorResponse != null) {
            listener.onComplete(this, errorResponse);
            return;
        }

        final TimeLogger timer = new TimeLogger(this.getClass());
        // The engine notifies its listeners of calls it starts, so the equality check below keeps
        // only this call's start event.
        final OkHttpEngine.CallListener callListener = new OkHttpEngine.CallListener() {
            @Override
            public void onCall(Call call1) {
                if (call.equals(call1)) {
                    timer.mark("onExecuteStart");
                    listener.onStart(OkCall.this);
                }
            }
        };
        dispatcher.addListener(callListener);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call1, Response okResponse) {
                timer.mark("enqueue-onResponse");
                Response2 response = buildResponse(okResponse);
                listener.onComplete(OkCall.this, response);
                logResponse("enqueue", timer, response, isCanceled());
                // The listener is removed in both the success and failure callbacks, so the engine
                // stops tracking this call once it completes.
                dispatcher.removeListener(callListener);
            }

            @Override
            public void onFailure(Call call1, IOException e) {
                timer.mark("enqueue-onFailure");
                e.printStackTrace();
                Response2 response = new Response2.Builder().setException(e).build();
                listener.onComplete(OkCall.this, response);
                logResponse("enqueue", timer, response, isCanceled());
                dispatcher.removeListener(callListener);
            }
        });
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
            LogUtil2.info(getClass(), "OkCall", "OkCall", "cancel");
        }
    }

    public boolean isCanceled() {
        return call != null && call.isCanceled();
    }

    /**
     * No method or body is set, so OkHttp's default GET is sent; an invalid URL throws here and
     * ends up in errorResponse.
     */
    private Request buildRequest(Request2 request2) {
        final Request.Builder builder = new Request.Builder();

        builder.url(request2.getUrl());

        // addHeader appends rather than replaces, so a key that repeats in Request2 is sent as
        // several headers.
        request2.getHeaders().forEach(new Headers2.Visitor() {
            @Override
            public void visit(String key, String value) {
                builder.addHeader(key, value);
            }
        });

        return builder.build();
    }

    private Response2 buildResponse(Response response) {
        Response2.Builder builder = new Response2.Builder();

        builder.setCode(response.code());
        builder.setRequestTime(response.sentRequestAtMillis());
        builder.setResponseTime(response.receivedResponseAtMillis());
        // served from cache only, without a network response
        builder.setCache(response.cacheResponse() != null && response.networkResponse() == null);

        // The body is only captured here; it is read when the caller invokes bytes() on the
        // returned Body2, and an OkHttp body can be consumed only once.
        final ResponseBody responseBody = response.body();

        builder.setBody(new Body2() {
            @Override
            public byte[] bytes() {
                TimeLogger timer = new TimeLogger(OkCall.class);
                try {
                    byte[] bytes = responseBody.bytes();
                    timer.mark("bytes").logTotal("bytes read " + bytes.length, false);
                    // Stats are reported only when Config2.context is set; a successful read
                    // reports code 200 with the byte count and elapsed milliseconds.
                    if (Config2.context != null) {
                        new StatReporter().reportPv("httpdownload_read", 200, bytes.length, (int) timer.getTotalTime());
                    }
                    return bytes;
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = ErrorCodes.getErrorCode(e);
                    String log = "bytes() IOException:code = " + errorCode + " " + e.toString();
                    timer.mark("error").logTotal(log, true);
                    LogUtil2.error(getClass(), "OkCall", "OkCall", log);
                    if (Config2.context != null) {
                        new StatReporter().reportPv("httpdownload_read", errorCode, 0, (int) timer.getTotalTime());
                    }
                    // Any read failure returns an empty array instead of throwing, so callers see
                    // the same result as an empty body; the ErrorCodes value goes to stats with
                    // length 0.
                    return new byte[0];
                }
            }

            @Override
            public long contentLength() {
                return responseBody.contentLength();
            }

            @Override
            public void close() {
                responseBody.close();
            }
        });

        // Each header name is copied with all its values, so a repeated header such as Set-Cookie
        // keeps every occurrence; names with no values are skipped.
        for (String key : response.headers().names()) {
            List<String> values = response.headers(key);
            if (values.size() > 0) {
                builder.addHeader(key, values);
            }
        }


        return builder.build();
    }

}
