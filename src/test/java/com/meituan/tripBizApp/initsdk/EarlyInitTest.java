/*
 * Runs EarlyInit.init on the test application and then reads the static BaseConfig fields it
 * filled: version name and code, screen size, density and the user agent. It also checks that
 * LoginHelper.getBsid reads the lybsid value from the loginStore preferences on each call rather
 * than keeping the value it saw earlier.
 */
package com.meituan.tripBizApp.initsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.base.BaseConfig;
import com.meituan.tripBiz.library.login.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start's first step: the base configuration that the network and web parts read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EarlyInitTest {

    @Test
    public void earlyInitFillsBaseConfigAndTheStoredSessionIsRead() {
        Application app = RuntimeEnvironment.getApplication();
        new EarlyInit(app).init();

        assertEquals("1.0", BaseConfig.versionName);
        assertEquals(1, BaseConfig.versionCode);
        // Only positive sizes are required, since the shadow display decides the exact pixels.
        assertTrue(BaseConfig.width > 0 && BaseConfig.height > 0);
        assertEquals(BaseConfig.height, BaseConfig.getHeightPixels());
        // dp2px rounds to nearest. With density 1.5, 10 dp gives (int)(15 + 0.5) = 15. With 2.75
        // it gives (int)(27.5 + 0.5) = 28.
        assertEquals((int) (10 * BaseConfig.density + 0.5f), BaseConfig.dp2px(10));
        assertFalse(BaseConfig.mapiUserAgent.isEmpty());
        assertEquals("", LoginHelper.getBsid());
        // commit() writes synchronously, so the next getBsid already sees bs-7. Getting "" before
        // and bs-7 after shows that the value is read per call.
        app.getSharedPreferences("loginStore", 0).edit().putString("lybsid", "bs-7").commit();
        assertEquals("bs-7", LoginHelper.getBsid());
    }
}
