/*
 * Calls the parrotAjaxRequest and parrotUploadImage bridge methods through JsHandlerFactory on a
 * page host from PluginJsHandlersTest.pageHost, which collects every script the handler sends back
 * to the page. The ajax case runs against a local MockWebServer. The upload case swaps the raw
 * call factory, through IndexActivityTest.sendThrough, for a fake token server and picture store.
 * The handlers answer asynchronously, so each test polls the main looper until a script arrives,
 * and the Instrumentation is restored after every test.
 */
package com.meituan.tripBizApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.tripBiz.library.hybrid.plugin.PluginJsHandlersTest;
import com.meituan.tripBiz.library.indexpage.IndexActivityTest;
import com.meituan.tripBizApp.initsdk.KNBSdkInit;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.retrofit2.raw.JsonRawResponses;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
        // Runs after every test, even a failing one, so the next test starts with the original
        // Instrumentation.
        AppHost.restoreInstrumentation();
    }

    @Test
    public void ajaxPostsTheDataAsJsonAndAnswersWithTheResponse() throws Exception {
        List<String> scripts = new ArrayList<>();
        RecordedRequest sent = ajax("post", "a1", scripts);

        assertEquals("POST", sent.getMethod());
        // The data object is sent unchanged as a JSON body, not form-encoded.
        assertEquals("{\"id\":7}", sent.getBody().readUtf8());
        assertTrue(sent.getHeader("content-type").startsWith("application/json"));
        // The answer script names the callback id in single quotes; that is how the page matches
        // an answer to its call.
        assertTrue(scripts.toString(), scripts.get(0).contains("'a1'"));
        assertTrue(scripts.get(0), scripts.get(0).contains("\"statusCode\":200"));
        // responseText carries the server's body as an escaped JSON string, not as a nested
        // object.
        assertTrue(scripts.get(0), scripts.get(0).contains("\"responseText\":\"{\\\"ok\\\":1}\""));
    }

    @Test
    public void ajaxSendsADeleteAndAnswersWithTheResponse() throws Exception {
        List<String> scripts = new ArrayList<>();
        RecordedRequest sent = ajax("delete", "d1", scripts);

        // For a delete the data is moved into the query: {"id":7} becomes ?id=7 on /order.
        assertEquals("DELETE /order?id=7", sent.getMethod() + " " + sent.getPath());
        assertTrue(scripts.toString(), scripts.get(0).contains("'d1'") && scripts.get(0).contains("\"statusCode\":200"));
    }

    /**
     * Runs the page's parrotAjaxRequest with data {"id":7} against a server that answers {"ok":1},
     * waits for the page's callback, and returns what the server got (null if nothing came).
     */
    private static RecordedRequest ajax(String method, String callbackId, List<String> scripts) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KNBWebCompat host = PluginJsHandlersTest.pageHost(activity, scripts);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        // Started before the arguments are built, so server.url includes the bound port.
        server.start();
        try {
            // Inside the try, so the server is shut down even if SDK setup or the handler throws.
            new KNBSdkInit(RuntimeEnvironment.getApplication()).init();
            JSONObject args = new JSONObject().put("url", server.url("/order").toString()).put("method", method)
                    .put("data", new JSONObject().put("id", 7));
            JsHandlerFactory.createJsHandler(host, "parrotAjaxRequest", args.toString(), callbackId).exec();

            // Waits up to 5 seconds; null if no request arrived, and that null is returned as is.
            RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
            // Polls up to 50 times at 100 ms (about 5 seconds) until the first answer script
            // appears, idling the main looper each time because the answer is posted there.
            for (int i = 0; i < 50 && scripts.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return sent;
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void uploadImageAnswersOnceItsPicturesAreUploaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        KNBWebCompat host = PluginJsHandlersTest.pageHost(activity, scripts);
        new KNBSdkInit(RuntimeEnvironment.getApplication()).init();
        // The token server, then the picture store, which links each picture by its width.
        IndexActivityTest.sendThrough(request -> new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                // The token request is recognised by /batoken? in its URL; every other request is
                // treated as a picture upload.
                if (request.url().contains("/batoken?")) {
                    return JsonRawResponses.json(request.url(), "{\"status\":0,\"data\":{\"authorization\":\"auth-1\",\"expireTime\":60}}");
                }
                ByteArrayOutputStream sent = new ByteArrayOutputStream();
                request.body().writeTo(sent);
                byte[] body = sent.toByteArray();
                // The upload is multipart: the picture bytes start after the first blank line.
                // ISO-8859-1 maps every byte to one char, so the char index equals the byte index,
                // and +4 skips the \r\n\r\n.
                int start = new String(body, StandardCharsets.ISO_8859_1).indexOf("\r\n\r\n") + 4;
                // The decoded width tells the pictures apart: 4 means a.png and 6 means b.png, so
                // a returned /4.jpg link proves a.png's own bytes were sent.
                int width = BitmapFactory.decodeByteArray(body, start, body.length - start).getWidth();
                return JsonRawResponses.json(request.url(), "{\"success\":true,\"data\":{\"originalLink\":\"https://img.example/" + width + ".jpg\"}}");
            }

            @Override
            public void cancel() {
            }
        });
        JSONArray ids = new JSONArray();
        for (int width : new int[]{4, 6}) {
            // Two distinct files, 4x4 as a.png and 6x4 as b.png, whose widths the fake store
            // echoes back in the link.
            File file = new File(activity.getCacheDir(), width == 4 ? "a.png" : "b.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ids.put(file.getPath());
        }

        // localIds travels as a JSON array serialised to a string inside the arguments object.
        JsHandlerFactory.createJsHandler(host, "parrotUploadImage", new JSONObject().put("localIds", ids.toString()).toString(), "u1").exec();
        for (int i = 0; i < 50 && scripts.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String answer = scripts.get(0);
        assertTrue(answer, answer.contains("'u1'") && answer.contains("\"status\":\"success\""));
        // Each picture's own bytes were uploaded.
        assertTrue(answer, answer.matches("(?s).*a\\.png[^}]*/4\\.jpg.*") && answer.matches("(?s).*b\\.png[^}]*/6\\.jpg.*"));

        // c.png is never written, so the handler must answer u2 with a localIds error.
        String missing = new JSONArray().put(new File(activity.getCacheDir(), "c.png").getPath()).toString();
        JsHandlerFactory.createJsHandler(host, "parrotUploadImage", new JSONObject().put("localIds", missing).toString(), "u2").exec();
        // A single idle is enough here: unlike the upload, the assertion expects this answer
        // without a network round trip or polling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scripts.get(1), scripts.get(1).contains("'u2'") && scripts.get(1).contains("localIds error"));
    }
}
