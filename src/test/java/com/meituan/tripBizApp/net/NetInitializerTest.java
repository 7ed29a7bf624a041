package com.meituan.tripBizApp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.meituan.tripBizApp.initsdk.EarlyInit;
import com.sankuai.common.utils.MtidUtils;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The network set-up gives the raw call factories their OkHttp client and NV service, so a
 * request reaches the server through each of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetInitializerTest {

    @Test
    public void initAllGivesTheRawCallFactoriesTheirClients() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextSingleton.bindInstance(app);
        new EarlyInit(app).init();
        // initAll runs after EarlyInit because the header values checked below come from
        // BaseConfig.
        NetInitializer.initAll();

        MockWebServer server = new MockWebServer();
        // Each body names the route expected to consume it, and they are queued in the order of
        // the two calls.
        server.enqueue(new MockResponse().setBody("over nv"));
        server.enqueue(new MockResponse().setBody("over okhttp"));
        server.start();
        try {
            Request request = new Request.Builder().url(server.url("/menu").toString()).build();

            // The default factory is the switching one, routed to the NV service.
            assertTrue(RawCallFactorySingletons.getDefault() instanceof OkNvCallFactory);
            assertEquals("over nv", RawCallFactorySingletons.getDefault().get(request).execute().body().string());
            // takeRequest pops recorded requests in order. startsWith rather than equals lets that
            // route append a query to the path.
            assertTrue(server.takeRequest().getPath().startsWith("/menu"));

            assertEquals("over okhttp",
                    RawCallFactorySingletons.getByKey("okhttp").get(request).execute().body().string());
            RecordedRequest sent = server.takeRequest();
            assertEquals(BaseConfig.mapiUserAgent, sent.getHeader("pragma-os"));
            // The mtid header must equal what MtidUtils gives for the same context.
            assertEquals(MtidUtils.getMtid(app), sent.getHeader("pragma-mtid"));
        } finally {
            server.shutdown();
        }
    }
}
