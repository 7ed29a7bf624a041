/*
 * Checks that the shared ConfigChooseManager routes a URL through shark only when three things
 * hold: the client flag is on, the loaded config enables shark, and the URL matches one of the
 * config's url_filters.
 */
package com.sankuai.xm.network.net.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Shark routing follows the server's config once the client turns shark on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigChooseManagerTest {

    @Test
    public void turnedOnSharkRoutesTheUrlsThatTheConfigsFiltersMatch() {
        ConfigChooseManager manager = ConfigChooseManager.getInstance();
        manager.setUseShark(true);
        try {
            // The filter "/msg/" matches the send URL but not the file URL, which gives the true
            // and false results below.
            manager.loadConfig("{\"appid\":1,\"shark_enable\":\"true\",\"url_filters\":[\"/msg/\"]}", null);

            assertTrue(manager.isSharkEnabled());
            assertTrue(manager.isUseSharkClient("https://im.test/msg/send"));
            assertFalse(manager.isUseSharkClient("https://im.test/file/get"));
        } finally {
            manager.setUseShark(false);
        }
    }
}
