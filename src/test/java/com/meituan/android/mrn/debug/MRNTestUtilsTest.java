/*
 * Runs MRNTestUtils.lockSpecifiedBundle against a local HttpServer that plays both the bundle
 * config service and the bundle download. The config answer echoes the asked-for bundle name with
 * version 2.0.0 and a download URL, so only that version exists. DebugBundleInstallConfig then
 * reports whether the bundle is installed.
 */
package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.res.Resources;

import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.engine.MRNBundle;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRNTestUtilsTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        AppContextGetter.setContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back from the bound address to
        // build base.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        // The handler takes the bundle name from the raw query by removing the bundleName= prefix,
        // so the reply names whichever bundle was asked for.
        server.createContext("/config/mrn/bundle", exchange -> reply(exchange, "{\"code\":0,\"body\":{\"bundles\":[{\"bundleName\":\""
                + exchange.getRequestURI().getQuery().replace("bundleName=", "") + "\",\"version\":\"2.0.0\",\"dioUrl\":\"" + base + "b.dio\"}]}}"));
        server.createContext("/b.dio", exchange -> reply(exchange, "bundle"));
        server.start();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void lockingAVersionTheServerHasDownloadsInstallsAndThenUsesTheLocalCopy() {
        DebugBundleInstallConfig config = new DebugBundleInstallConfig();
        // Before anything is locked the bundle still needs installing; the third argument stays
        // false throughout.
        assertTrue(config.needToInstallBundle("rn_test_a", "2.0.0", false));

        // toBlocking().single() waits for the one result of the Observable, the downloaded and
        // installed bundle.
        MRNBundle bundle = MRNTestUtils.lockSpecifiedBundle("rn_test_a", "2.0.0", base).toBlocking().single();
        assertEquals("2.0.0", bundle.version);
        assertTrue(config.isBundleInstalled("rn_test_a", "2.0.0"));
        assertFalse(config.needToInstallBundle("rn_test_a", "2.0.0", false));

        server.removeContext("/b.dio");
        // With the download path removed, a second lock still yields an equal bundle, so it comes
        // from the local install rather than the server.
        assertEquals(bundle, MRNTestUtils.lockSpecifiedBundle("rn_test_a", "2.0.0", base).toBlocking().single());
    }

    @Test
    public void aVersionTheServerLacksFailsNamingTheServer() {
        try {
            MRNTestUtils.lockSpecifiedBundle("rn_test_b", "1.0.0", base).toBlocking().single();
            fail();
        } catch (Resources.NotFoundException e) {
            // A missing version surfaces as Resources.NotFoundException, whose message quotes the
            // server base.
            assertEquals("rn_test_b(1.0.0) is not found from server \"" + base + "\"!", e.getMessage());
        }
        // The failed lock leaves nothing marked as installed.
        assertFalse(new DebugBundleInstallConfig().isBundleInstalled("rn_test_b", "1.0.0"));
    }
}
