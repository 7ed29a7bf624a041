/*
 * Installs an ExtendProvider whose config file is PreferenceHelper and whose thread pool is
 * TaskScheduler, then writes, reads and removes one key through ConfigWrapper. Reading the same
 * key straight from PreferenceHelper's preferences shows that the wrapper's writes land in the
 * SDK's own preference store.
 */
package com.sankuai.xm.extend;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.xm.base.PreferenceHelper;
import com.sankuai.xm.extendwrapper.ConfigWrapper;
import com.sankuai.xm.network.NetworkManager;
import com.sankuai.xm.threadpool.ThreadPool;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The host's provider reaches the SDK: settings go through ConfigWrapper into the SDK's prefs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtendManagerTest {

    @Test
    public void settingsGoThroughTheWrapperIntoTheSdkPreferences() {
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        // Only the config file and thread pool are supplied, and every other getter returns null
        // because this test reaches nothing else.
        ExtendManager.getInstance().setDelegate(new ExtendProvider() {
            @Override
            public PlatformHelper getPlatformHelper() {
                return null;
            }

            @Override
            public Logger2 getLogger() {
                return null;
            }

            @Override
            public ConfigFile getConfigFile() {
                return PreferenceHelper.getInstance();
            }

            @Override
            public ThreadPool getThreadPool() {
                return TaskScheduler.getInstance();
            }

            @Override
            public EventReporter2 getEventReporter() {
                return null;
            }

            @Override
            public MonitorReporter getCatReporter() {
                return null;
            }

            @Override
            public StatsCallback getStatsCallback() {
                return null;
            }

            @Override
            public NetworkManager getNetworkManager() {
                return null;
            }

            @Override
            public StringProcessor getStringProcessor() {
                return null;
            }
        });
        // The test relies on ConfigWrapper reaching storage through this provider, so the delegate
        // must be set before the first put.
        ConfigWrapper.getInstance().put("xm_version", 7L);
        assertEquals(7L, PreferenceHelper.getPreferences().getLong("xm_version", 0L));
        assertEquals(7L, ConfigWrapper.getInstance().getLong("xm_version", 0L));
        ConfigWrapper.getInstance().remove("xm_version");
        // After remove the key is absent, so getLong returns the caller's default, here -1.
        assertEquals(-1L, ConfigWrapper.getInstance().getLong("xm_version", -1L));
    }
}
