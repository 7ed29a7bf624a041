/*
 * Checks that the client serves a normal request from its cache once the server is gone. A local
 * server answers the first request, which must not be a cache hit. After the server stops, the
 * same URL is requested again until a cached answer carrying the first body comes back.
 */
package com.dianping.babel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.babel.client.BabelManager;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.LocalServer;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabelClientTest {

    /**
     * Both callbacks fill the same reference, so a failed request still returns its response; the
     * waiting is left to MapiServiceTest.await.
     */
    private static MapiResponse request(MapiRequest request) throws Exception {
        final AtomicReference<MapiResponse> result = new AtomicReference<>();
        BabelManager.getInstance().getClient().request(request, new HttpCallback<MapiRequest, MapiResponse>() {
            @Override
            public void onRequestFinish(MapiRequest r, MapiResponse response) {
                result.set(response);
            }

            @Override
            public void onRequestFailed(MapiRequest r, MapiResponse response) {
                result.set(response);
            }
        });
        return com.dianping.dataservice.MapiServiceTest.await(result);
    }

    @Test
    public void aNormalRequestIsAnsweredFromTheCacheOnceTheServerIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BabelManager.getInstance().init(app, new DefaultMApiService(app));
        LocalServer server = new LocalServer(200, "cached body", null);
        String url = server.url("/shop.bin");
        MapiResponse fresh = request(MapiRequests.create(url, MapiRequestOptions.NORMAL));
        assertNotNull(fresh);
        assertFalse(fresh.isCacheHit());
        // Stops the local server at once, so from here on only the cache can answer.
        server.server.stop(0);

        MapiResponse again = null;
        // Allows up to 50 tries, because the first request after the stop need not be a cache hit;
        // the last response is the one checked.
        for (int n = 0; n < 50 && (again == null || !again.isCacheHit()); n++) {
            again = request(MapiRequests.create(url, MapiRequestOptions.NORMAL));
        }
        assertTrue(again.isCacheHit());
        // The cached body must match the bytes the server sent.
        assertArrayEquals("cached body".getBytes(StandardCharsets.UTF_8), again.getRawBody());
    }
}
