/*
 * Checks MapiHandler against a local MockWebServer. The first request's answer reaches its
 * callback, and a second request still in flight when release() is called never reaches its
 * callback. The shared callback helper stores either outcome, finish or failure, in the same
 * reference, so any delivery at all counts. await() polls by sleeping and draining the main
 * looper.
 */
package com.meituan.tripBiz.library.mapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A screen's mapi handler (BaseActivity's "mapi" service): answers reach the screen, and after
 * release (the screen's onDestroy) a request still in flight answers no one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapiHandlerTest {

    @Test
    public void answersReachTheScreenUntilItIsReleased() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        // Delayed 300 ms so that it is still in flight when release() runs right after exec.
        server.enqueue(new MockResponse().setBody("{\"late\":1}").setBodyDelay(300, TimeUnit.MILLISECONDS));
        server.start();
        try {
            MapiHandler handler = new MapiHandler(new TripRequestDispatcher(RuntimeEnvironment.getApplication()));
            AtomicReference<MapiResponse> first = new AtomicReference<>();
            handler.exec(MapiRequests.create(server.url("/a.bin").toString(), MapiRequestOptions.DISABLED), callback(first));
            // Up to 500 rounds of about 10 ms for the first answer.
            await(first, 500);
            // The raw result holds the body's bytes.
            assertEquals("{\"ok\":1}", new String((byte[]) first.get().getRawResult(), "UTF-8"));

            AtomicReference<MapiResponse> late = new AtomicReference<>();
            handler.exec(MapiRequests.create(server.url("/b.bin").toString(), MapiRequestOptions.DISABLED), callback(late));
            handler.release();
            // About a second, well past the 300 ms delay, so an answer that was not dropped would
            // have arrived by then.
            await(late, 100);
            assertNull(late.get());
        } finally {
            server.shutdown();
        }
    }

    private static HttpCallback<MapiRequest, MapiResponse> callback(final AtomicReference<MapiResponse> result) {
        return new HttpCallback<MapiRequest, MapiResponse>() {
            @Override
            public void onRequestFinish(MapiRequest request, MapiResponse response) {
                result.set(response);
            }

            @Override
            public void onRequestFailed(MapiRequest request, MapiResponse response) {
                result.set(response);
            }
        };
    }

    private static void await(AtomicReference<MapiResponse> result, int rounds) throws InterruptedException {
        // Stops early once anything is delivered; the looper is drained so callbacks posted to the
        // main thread can run.
        for (int n = 0; n < rounds && result.get() == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
