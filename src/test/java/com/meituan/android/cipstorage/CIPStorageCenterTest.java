/*
 * Works against named CIPStorageCenter channels. A value is written under a key and a storage
 * configuration, and it comes back only from the same channel and configuration. For user
 * configurations, it also has to be the same current user id, as set through updateUserId.
 * removeCacheObject clears only the cache configuration, and user file paths change with the user.
 * Horn's registration is answered from the "horn" channel.
 */
package com.meituan.android.cipstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.meituan.android.common.horn.Horn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The channel storage: values by configuration and user, files, and Horn's configurations on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CIPStorageCenterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void editorWritesThroughAndConfigurationsStayApart() {
        CIPStorageCenter center = CIPStorageCenter.instance(context, "test");
        // The same key under two configurations keeps two separate values; the editor's setters
        // chain.
        new CIPStorageCenterEditor(center).setString("k", "storage").setString("k", "cache", CIPStorageConfig.CONFIG_NON_USER_CACHE);
        assertEquals("storage", center.getString("k", null));
        assertEquals("cache", center.getString("k", null, CIPStorageConfig.CONFIG_NON_USER_CACHE));
        center.setDouble("d", 0.1);
        // A delta of 0 demands an exact round trip of 0.1.
        assertEquals(0.1, center.getDouble("d", 0), 0);

        // Clears the cache-configuration values and leaves the default storage untouched.
        center.removeCacheObject();
        assertNull(center.getString("k", null, CIPStorageConfig.CONFIG_NON_USER_CACHE));
        assertEquals("storage", center.getString("k", null));
    }

    @Test
    public void userDataBelongsToTheCurrentUser() {
        CIPStorageCenter center = CIPStorageCenter.instance(context, "users");
        // The user id is process-wide, and it decides which user's values later reads and writes
        // reach.
        CIPStorageCenter.updateUserId("alice", context);
        center.setString("name", "a", CIPStorageConfig.CONFIG_USER_STORAGE);
        // The path is taken under the current user, and its directory exists afterwards.
        File aliceFile = CIPStorageCenter.requestFilePath(context, "users", "f", CIPStorageConfig.CONFIG_USER_STORAGE);
        CIPStorageCenter.updateUserId("bob", context);
        assertNull(center.getString("name", null, CIPStorageConfig.CONFIG_USER_STORAGE));
        // Another user gets a different path for the same channel and name.
        assertFalse(aliceFile.equals(CIPStorageCenter.requestFilePath(context, "users", "f", CIPStorageConfig.CONFIG_USER_STORAGE)));
        assertTrue(aliceFile.getParentFile().isDirectory());
        // Switching back restores the first user's value, so another user's data is kept, not
        // cleared.
        CIPStorageCenter.updateUserId("alice", context);
        assertEquals("a", center.getString("name", null, CIPStorageConfig.CONFIG_USER_STORAGE));
    }

    @Test
    public void hornAnswersFromTheStoredConfiguration() {
        // Horn is initialised before anything registers with it.
        Horn.init(context);
        String[] heard = new String[1];
        // The callback runs during register, and joins enable and config into one string so that a
        // single assertion checks both.
        Horn.register("none", (enable, config) -> heard[0] = enable + config);
        assertEquals("false", heard[0]);
        // A value stored under "babel" in the "horn" channel is what Horn answers for that key.
        CIPStorageCenter.instance(context, "horn").setString("babel", "{\"on\":1}");
        Horn.register("babel", (enable, config) -> heard[0] = enable + config);
        assertEquals("true{\"on\":1}", heard[0]);
        assertEquals("{\"on\":1}", Horn.accessCache("babel"));
    }
}
