package com.meituan.tripBizApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.JsHandler;
import com.meituan.tripBiz.library.hybrid.plugin.PluginJsHandlersTest;
import com.meituan.tripBizApp.initsdk.KNBSdkInit;
import com.sankuai.meituan.android.knb.KNBWebCompat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The parrot bridge methods that a page calls through the app's data service (the app's own
 * start runs, so BaseApplication hands out its services).
 */
@RunWith(RobolectricTestRunner.class)
public class ParrotJsHandlersTest {

    @After
    public void restore() throws Exception {
        AppHost.restoreInstrumentation();
    }

    @Test
    public void ajaxPostsTheDataAsJsonAndAnswersWithTheResponse() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        KNBWebCompat host = PluginJsHandlersTest.pageHost(activity, scripts);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        server.start();
        try {
            new KNBSdkInit(RuntimeEnvironment.getApplication()).init();
            JSONObject args = new JSONObject().put("url", server.url("/order").toString()).put("method", "post")
                    .put("data", new JSONObject().put("id", 7));
            JsHandler handler = JsHandlerFactory.createJsHandler(host, "parrotAjaxRequest", args.toString(), "a1");
            handler.exec();

            RecordedRequest sent = server.takeRequest();
            assertEquals("POST", sent.getMethod());
            assertEquals("{\"id\":7}", sent.getBody().readUtf8());
            assertTrue(sent.getHeader("content-type").startsWith("application/json"));
            for (int i = 0; i < 50 && scripts.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(scripts.toString(), scripts.get(0).contains("'a1'"));
            assertTrue(scripts.get(0), scripts.get(0).contains("\"statusCode\":200"));
            assertTrue(scripts.get(0), scripts.get(0).contains("\"responseText\":\"{\\\"ok\\\":1}\""));
        } finally {
            server.shutdown();
        }
    }
}
