/*
 * Sends a real request through HttpClient on OkHttpEngine to a LocalServer that answers 200, using
 * a CallListener whose onStart throws. The test expects the call still to complete, reported as
 * unsuccessful. It also expects the single worker thread's uncaught-exception handler to see
 * nothing.
 */
package com.dianping.starman2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dianping.dataservice.LocalServer;
import com.dianping.starman2.okhttp.OkHttpEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpEngineTest {

    @Test
    public void aListenerThatThrowsAtStartFailsTheCallWithoutKillingItsThread() throws Exception {
        LocalServer server = new LocalServer(200, "ok", null);
        final AtomicReference<Throwable> uncaught = new AtomicReference<>();
        // One worker thread whose uncaught exceptions are captured, so an exception escaping the
        // call's task shows up in uncaught instead of just ending the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setUncaughtExceptionHandler((t, e) -> uncaught.set(e));
            return thread;
        });
        final AtomicReference<Response2> completed = new AtomicReference<>();
        // Released by onComplete; the test waits at most five seconds for it.
        final CountDownLatch done = new CountDownLatch(1);
        try {
            HttpClient client = new HttpClient.Builder(new OkHttpEngine()).setExecutor(executor).build();
            client.newCall(new Request2.RequestBuilder().setUrl(server.url("/a")).build()).setListener(new CallListener() {
                @Override
                public void onStart(Call2 call) {
                    throw new IllegalStateException("listener failed");
                }

                @Override
                public void onComplete(Call2 call, Response2 response) {
                    completed.set(response);
                    done.countDown();
                }
            });
            // The result of await is not checked; a missing completion is caught later by
            // assertNotNull.
            done.await(5, TimeUnit.SECONDS);
            // Shutting down and awaiting termination lets any exception from the task reach the
            // handler before uncaught is read.
            executor.shutdown();
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } finally {
            // Stops the server even when building or starting the call throws.
            server.server.stop(0);
        }
        assertNotNull(completed.get());
        assertFalse(completed.get().isSuccess());
        assertNull(uncaught.get());
    }
}
