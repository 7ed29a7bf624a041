/*
 * Tests PicassoClientManager and JsFileCache against a MAPI service that records each request and
 * its callback but never replies, so a test inspects requests or answers them by hand. setUp
 * initializes JsPicassoCache with that service and saves one script entry named a into the shared
 * PicassoCache before every test. The tests cover serving that entry, dropping it when it is older
 * than the caller allows, cancelling a fetch before its failure arrives, and not caching a
 * resource answered with an error status.
 */
package com.dianping.picassoclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.LocalServer;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.impl.MapiErrorFactory;
import com.dianping.jsfilecache.JsFileCache;
import com.dianping.jsfilecache.JsPicassoCache;
import com.dianping.jsfilecache.callback.FetchCallback;
import com.dianping.picassocache.CacheEntry;
import com.dianping.picassocache.PicassoCache;
import com.dianping.picassoclient.model.PicassoExtras;
import com.dianping.picassoclient.model.PicassoRequestParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicassoClientManagerTest {
    /** The app's MAPI service as the kit hands it over; it records what is sent and answers nothing. */
    private final BlockingQueue<MapiRequest> sent = new ArrayBlockingQueue<>(4);
    /**
     * Callbacks are kept in exec order, so a test can answer a request by index, as
     * cancelledFetchGetsNoCallback does with the first.
     */
    private final List<HttpCallback<MapiRequest, MapiResponse>> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with this recording service and the entry
        // below.
        JsPicassoCache.initialize(RuntimeEnvironment.getApplication(), new MApiService() {
            @Override
            public void exec(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback) {
                sent.add(request);
                answers.add(callback);
            }

            @Override
            public void abort(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback, boolean interrupt) {
            }
        });
        CacheEntry entry = new CacheEntry();
        entry.name = "a";
        entry.path = "11";
        // The script text goes in url and its version in path; the update request below reports
        // path 11 as the version.
        entry.url = "var a = 1;";
        entry.group = "100";
        // Saved into the shared singleton before every test, so the test that removes it does not
        // leave the next one without it.
        PicassoCache.INSTANCE.saveResource(entry);
    }

    /** A cached script is served at once; the first query after start asks the server for updates. */
    @Test
    public void cachedScriptIsServedAndFirstQueryAsksForUpdates() throws Exception {
        // Set directly on the singleton so the outcome does not depend on which test ran before.
        PicassoClientManager.getInstance().firstRequest = true;

        PicassoExtras extras = PicassoClientManager.getInstance()
                .queryPicassoJs(new PicassoRequestParameter(null, "a", null)).toBlocking().single();

        assertEquals("var a = 1;", extras.params.get("a"));
        // A script served from the cache comes back with count 201.
        assertEquals(201, extras.count);
        // poll waits up to 10 s, so the update request may go out after the query has returned.
        MapiRequest request = sent.poll(10, TimeUnit.SECONDS);
        assertTrue(request.url().endsWith("queryjs.bin"));
        String form = URLDecoder.decode(request.getContentStream().toString(), "ISO-8859-1");
        // The body lists the cached script with its stored path as version and an empty tag.
        assertTrue(form, form.contains("{\"name\":\"a\",\"version\":\"11\",\"tag\":\"\"}"));
    }

    /** A cached script older than the caller's minimum time is dropped and fetched again. */
    @Test
    public void scriptOlderThanMinimumTimeIsDropped() {
        PicassoRequestParameter parameter = new PicassoRequestParameter(null, "a", null);
        // timestamp 200 is the caller's minimum time; the saved entry counts as older, so the
        // query removes it from the cache.
        parameter.timestamp = 200L;

        PicassoClientManager.getInstance().queryPicassoJs(parameter);

        assertNull(PicassoCache.INSTANCE.getResource("a"));
    }

    /** A fetch cancelled before the server answers, as a page does when it closes, hears nothing. */
    @Test
    public void cancelledFetchGetsNoCallback() {
        final List<String> heard = new ArrayList<>();
        FetchCallback callback = new FetchCallback() {
            @Override
            public void onSuccess(String result) {
                heard.add(result);
            }

            @Override
            public void onError(String errorMSG) {
                heard.add(errorMSG);
            }
        };
        JsFileCache.getInstance().fetch(Uri.parse("key://page/main"), callback);
        JsFileCache.getInstance().cancel(callback);
        // The failure is delivered after cancel and the main looper is then idled so any posted
        // callback would run; heard must stay empty.
        answers.get(0).onRequestFailed(sent.poll(), new MapiErrorFactory(500, null, null, null, "failed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), heard);
    }

    /** A resource that the CDN answers with an error status is not kept, so it is fetched again. */
    @Test
    public void resourceAnsweredWithAnErrorStatusIsNotCached() throws Exception {
        // The server answers 404 with the body not found.
        LocalServer server = new LocalServer(404, "not found", null);
        String url = server.url("/icon.png");

        // The call must emit exactly one item and complete even on 404, or single throws.
        PicassoClientManager.getInstance().getJsByName(url).toBlocking().single();
        server.server.stop(0);

        // exists is checked with the resource URL itself.
        assertFalse(PicassoCache.INSTANCE.exists(url));
    }
}
