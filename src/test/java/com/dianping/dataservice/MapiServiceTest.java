/*
 * Runs DefaultMApiService against a LocalServer. run executes a MapiRequest with a raw
 * HttpCallback, and await polls until a MapiResponse is stored. The archive test instead uses a
 * typed MapiResponseCallback that receives the decoded model. Each test assigns server, and stop
 * shuts it down after every test and also calls h.a with null. The tests cover form encoding and
 * request headers for a POST, gzip plus archive decoding of a reply, and the -106 error for a 500.
 */
package com.dianping.dataservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiResponseCallback;
import com.dianping.model.SimpleMsg;
import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.h;
import com.dianping.dataservice.mapi.i;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;

import com.dianping.apache.http.a;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapiServiceTest {
    private LocalServer server;

    /**
     * Every test must assign server; otherwise this method throws a NullPointerException after the
     * test.
     */
    @After
    public void stop() {
        server.server.stop(0);
        h.a((i) null);
    }

    /**
     * This shared poll runs up to 500 rounds of 10 ms, idling the main looper each round, and
     * returns null on timeout.
     */
    public static MapiResponse await(AtomicReference<MapiResponse> result) throws InterruptedException {
        for (int n = 0; n < 500 && result.get() == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    /**
     * A new service is built for each call; expectFinish marks which callback must fire.
     */
    private MapiResponse run(MapiRequest request, final boolean expectFinish) throws Exception {
        final AtomicReference<MapiResponse> result = new AtomicReference<>();
        new DefaultMApiService(RuntimeEnvironment.getApplication()).exec(request,
                new HttpCallback<MapiRequest, MapiResponse>() {
                    @Override
                    public void onRequestFinish(MapiRequest r, MapiResponse response) {
                        assertEquals(true, expectFinish);
                        result.set(response);
                    }

                    @Override
                    public void onRequestFailed(MapiRequest r, MapiResponse response) {
                        assertEquals(false, expectFinish);
                        result.set(response);
                    }
                });
        return await(result);
    }

    @Test
    public void postCarriesProviderHeadersAndFormAndReturnsBody() throws Exception {
        server = new LocalServer(200, "{\"ok\":1}", "pragma-token");
        h.a(new i() {
            @Override
            public String a() {
                return "t1";
            }

            @Override
            public String a(boolean create) {
                return "d1";
            }

            @Override
            public List<a> c() {
                return Collections.<a>singletonList(new com.dianping.apache.http.message.a("pragma-token", a()));
            }
        });
        // The trailing strings are key and value pairs. The body check shows form encoding: the
        // space becomes + and the ampersand becomes %26.
        MapiResponse response = run(MapiRequests.post(server.url("/x.bin"), null, "a", "1 2", "b", "&"), true);
        assertEquals("POST", server.method);
        assertEquals("a=1+2&b=%26", server.body);
        assertEquals("t1", server.header);
        assertEquals(200, response.getCount());
        // The raw result is the reply bytes unchanged, read back here as UTF-8.
        assertEquals("{\"ok\":1}", new String((byte[]) response.getRawResult(), "UTF-8"));
    }

    @Test
    public void gzippedArchiveBodyDecodesIntoModel() throws Exception {
        // The values 7 and group are compared after the round trip through archive, gzip and
        // decoding.
        ChatGroupTypeDTO sent = new ChatGroupTypeDTO();
        sent.type = 7;
        sent.typeName = "group";
        ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream so its trailer is written before the bytes are
        // taken.
        try (GZIPOutputStream out = new GZIPOutputStream(gzipped)) {
            out.write(sent.toDPObject().toByteArray());
        }
        // LocalServer sets no Content-Encoding header, so the service has to recognise the gzip
        // data from the body itself.
        server = new LocalServer(200, gzipped.toByteArray(), null);
        final AtomicReference<ChatGroupTypeDTO> model = new AtomicReference<>();
        new DefaultMApiService(RuntimeEnvironment.getApplication()).exec(
                MapiRequests.get(server.url("/g.bin"), MapiRequestOptions.NORMAL, ChatGroupTypeDTO.DECODER),
                new MapiResponseCallback<ChatGroupTypeDTO>() {
                    @Override
                    public void onRequestFailed(MapiRequest<ChatGroupTypeDTO> request, SimpleMsg error) {
                        // No failure is expected here, so one is turned into an AssertionError
                        // that carries the SimpleMsg.
                        throw new AssertionError(error);
                    }

                    @Override
                    public void onRequestFinish(MapiRequest<ChatGroupTypeDTO> request, ChatGroupTypeDTO result) {
                        model.set(result);
                    }
                });
        // This is the same poll as await, written inline because this callback stores a model
        // instead of a MapiResponse.
        for (int n = 0; n < 500 && model.get() == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, model.get().type);
        assertEquals("group", model.get().typeName);
    }

    @Test
    public void serverErrorFailsWithMessage() throws Exception {
        server = new LocalServer(500, "boom", null);
        // create with a null second argument issues a GET, which the server records as its method.
        MapiResponse response = run(MapiRequests.create(server.url("/y.bin"), null), false);
        assertEquals("GET", server.method);
        // A 500 reply leaves no raw result even though the server sent boom.
        assertNull(response.getRawResult());
        // the URLConnection executor reports an error status as a failed read
        assertEquals(-106, response.getError().statusCode);
    }
}
