/*
 * Checks that HttpClientSingleton.getInstance(DEFAULT) returns an Apache-style HttpClient whose
 * requests run through the OkHttp client registered by OkHttpClientProvider.registerAll, using a
 * local MockWebServer as the target. Any other key is refused with IllegalArgumentException. The
 * context must be bound and the providers registered before getInstance is called.
 */
package com.meituan.android.singleton;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.tripBizApp.net.OkHttpClientProvider;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Apache-style client for a key runs its request through the OkHttp client the app registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientSingletonTest {

    @Test
    public void defaultKeyFetchesThroughTheRegisteredOkHttpClient() throws Exception {
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        OkHttpClientProvider.registerAll();
        MockWebServer server = new MockWebServer();
        // A single queued response with the body "ok" answers the one request the test makes.
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        try {
            HttpResponse response = HttpClientSingleton.getInstance(HttpClientSingleton.DEFAULT)
                    .execute(new HttpGet(server.url("/deal").toString()));
            assertEquals("ok", EntityUtils.toString(response.getEntity()));
            // The path recorded by the server shows the request actually reached it over the
            // network.
            assertEquals("/deal", server.takeRequest().getPath());
        } finally {
            // Shutting down in finally frees the server's port even when an assertion fails.
            server.shutdown();
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownKeyIsRefused() {
        HttpClientSingleton.getInstance("other");
    }
}
