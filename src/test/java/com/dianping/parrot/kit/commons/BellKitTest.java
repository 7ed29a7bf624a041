/*
 * Checks that the chat kit's start puts the app's MAPI service into ParrotManager and sends a
 * script request through that same service. The anonymous service captures each executed request
 * in a small queue and never calls back, so the test reads the request itself rather than any
 * reply. The request does not appear at once, so the test alternates idling the Robolectric main
 * looper with short polls of the queue until one shows up or the attempts run out.
 */
package com.dianping.parrot.kit.commons;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.parrot.parrotlib.ParrotManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BellKitTest {

    /** The kit's start hands the app's MAPI service to the chat core and asks it for the IM Picasso scripts. */
    @Test
    public void initAsksForTheImScriptsThroughTheAppsService() throws Exception {
        // Capacity 4 is the most it holds; add throws IllegalStateException when the queue is
        // full, so a burst of more than four requests fails loudly instead of being dropped.
        final BlockingQueue<MapiRequest> sent = new ArrayBlockingQueue<>(4);
        MApiService service = new MApiService() {
            @Override
            public void exec(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback) {
                sent.add(request);
            }

            @Override
            public void abort(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback, boolean interrupt) {
            }
        };

        // Only the service argument and the request it ends up sending are checked; the other
        // arguments just have to be accepted by init.
        BellKit.init("", "1", RuntimeEnvironment.getApplication(), service, "kit.chat", "kit.refresh", "kit.read",
                "kit.state", "", null);

        assertSame(service, ParrotManager.getInstance().getMapiService());
        MapiRequest request = null;
        // Up to 100 rounds of a main-looper idle and a 100 ms poll give the request about 10 s to
        // arrive; the loop ends as soon as one is taken.
        for (int i = 0; i < 100 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = sent.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(request);
        // The body is decoded with URLDecoder before searching, so percent-escapes in it cannot
        // hide the group name.
        String form = URLDecoder.decode(request.getContentStream().toString(), "ISO-8859-1");
        assertTrue(form, form.contains("mtaparrotgroup"));
    }
}
