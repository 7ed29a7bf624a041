/*
 * Checks the URL that the YodaPlugins singleton picks from its registered environment hook, and
 * Utils.parseInt on number text. The hook stays on the singleton between tests, so tearDown clears
 * it and each test starts from the default online URL.
 */
package com.meituan.android.yoda;

import static org.junit.Assert.assertEquals;

import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.Consts;
import com.meituan.android.yoda.util.Utils;

import org.junit.After;
import org.junit.Test;

/**
 * The environment hook that the login parts register decides which verification server is called;
 * page data numbers come back from Gson as doubles.
 */
public class YodaPluginsTest {

    @After
    public void tearDown() {
        // Passing null must bring back the no-hook state, because the first assertion of the hook
        // test expects the online URL.
        YodaPlugins.getInstance().registerNetEnvHook(null);
    }

    @Test
    public void netEnvHookPicksTheServer() {
        assertEquals(Consts.BASE_URL_ONLINE, YodaPlugins.getInstance().getURL());
        // A hook answering 3 selects the dev server and one answering 5 selects the test server.
        YodaPlugins.getInstance().registerNetEnvHook(() -> 3);
        assertEquals(Consts.BASE_URL_DEV, YodaPlugins.getInstance().getURL());
        YodaPlugins.getInstance().registerNetEnvHook(() -> 5);
        assertEquals(Consts.BASE_URL_TEST, YodaPlugins.getInstance().getURL());
    }

    @Test
    public void verifyMethodIdsParseFromGsonNumbers() {
        // Gson renders 71 as "71.0", and parseInt still gives 71, while non-numeric text gives
        // Consts.INVALID_INT.
        assertEquals(71, Utils.parseInt("71.0"));
        assertEquals(Consts.INVALID_INT, Utils.parseInt("slider"));
    }
}
