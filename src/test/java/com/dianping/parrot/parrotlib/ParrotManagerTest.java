/*
 * Runs ParrotManager's init with a real DefaultMApiService and a cache folder under the app's
 * cache directory, then checks what it keeps and what it opens. A journal file in the folder shows
 * the page cache opened there. A listener is then added to the MessageDispatcher singleton and
 * payloads are delivered through PushRegistry under command names given to init, so the listener's
 * entries show which commands reach the dispatcher and what text arrives.
 */
package com.dianping.parrot.parrotlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.models.ImMessageData;
import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.impl.MessageDispatcher;
import com.dianping.sharkpush.PushRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat kit's init, as the app's start hands to it: the MAPI service and server address are
 * kept, the page cache opens in its folder, and the four push commands reach the dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParrotManagerTest {

    @Test
    public void initKeepsTheServiceOpensTheCacheAndRoutesPushCommands() {
        Application app = RuntimeEnvironment.getApplication();
        DefaultMApiService service = new DefaultMApiService(app);
        File cacheDir = new File(app.getCacheDir(), "BellDataCache");
        // The last four strings are command names; the deliveries below reuse read.cmd and
        // state.cmd.
        ParrotManager.getInstance().init(service, "https://mapi.test.example", cacheDir, "chat.cmd", "refresh.cmd", "read.cmd", "state.cmd");

        assertSame(service, ParrotManager.getInstance().getMapiService());
        assertEquals("https://mapi.test.example", ParrotManager.getInstance().getBaseUrl());
        // The journal file is the sign that the cache opened in cacheDir.
        assertTrue(new File(cacheDir, "journal").isFile());

        List<String> seen = new ArrayList<>();
        // Each callback records its kind and any string payload, so the list's order is the order
        // in which deliveries reached the dispatcher.
        MessageDispatcher.getInstance().addListener(new MessageCallback() {
            @Override
            public void onReceive(ImMessageData message) {
                seen.add("receive");
            }

            @Override
            public void onRefresh(ImMessageData message) {
                seen.add("refresh");
            }

            @Override
            public void onStateSync(String result) {
                seen.add("state " + result);
            }

            @Override
            public void onRead(String result) {
                seen.add("read " + result);
            }
        });
        // Payloads reach the listener as the UTF-8 text of the pushed bytes, unchanged: read gets
        // "m1,m2" and state gets the JSON text.
        PushRegistry.deliver("read.cmd", "m1,m2".getBytes(StandardCharsets.UTF_8));
        PushRegistry.deliver("state.cmd", "{\"online\":1}".getBytes(StandardCharsets.UTF_8));
        // Only read and state were delivered, so no receive or refresh entry may appear.
        assertEquals("[read m1,m2, state {\"online\":1}]", seen.toString());
    }
}
