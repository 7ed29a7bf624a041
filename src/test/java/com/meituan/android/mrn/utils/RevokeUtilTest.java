/*
 * Checks that RevokeUtil uninstalls a bundle named in the revoke list only when that entry's
 * appVersions include the running app version. The test first runs BaseConfig.init so that
 * versionName is known, then installs three bundles. It writes the revoke list into the "horn"
 * storage under mrn_package_revoke_android before Horn.init, and finally runs revoke.
 */
package com.meituan.android.mrn.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.mrn.debug.DebugBundleInstallConfig;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.update.BundleInstallOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RevokeUtilTest {

    /**
     * Writes a small file at the bundle's download path for version 1.0.0, then installs it,
     * failing the test if the install is refused.
     */
    private static void install(DebugBundleInstallConfig config, String name) throws IOException {
        File file = MRNStorageManager.createInstance(RuntimeEnvironment.getApplication()).getDioBundlePath(name, "1.0.0");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("bundle");
        }
        assertTrue(config.installBundle(name, "1.0.0", file, new BundleInstallOptions()));
    }

    @Test
    public void revokesOnlyTheBundlesListedForTheRunningAppVersion() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.init(app);
        DebugBundleInstallConfig config = new DebugBundleInstallConfig();
        install(config, "rn_revoked");
        install(config, "rn_other_version");
        install(config, "rn_unlisted");
        // rn_revoked lists the running version next to 0.9, rn_other_version lists only 0.9, and
        // rn_unlisted has no entry.
        CIPStorageCenter.instance(app, "horn").setString("mrn_package_revoke_android", "{\"bundles\":["
                + "{\"name\":\"rn_revoked\",\"version\":\"1.0.0\",\"appVersions\":[\"0.9\",\"" + BaseConfig.versionName + "\"]},"
                + "{\"name\":\"rn_other_version\",\"version\":\"1.0.0\",\"appVersions\":[\"0.9\"]}]}");
        Horn.init(app);

        RevokeUtil.revoke(app);

        assertFalse(config.isBundleInstalled("rn_revoked", "1.0.0"));
        // Once revoked, the bundle must be installed again before it can be used.
        assertTrue(config.needToInstallBundle("rn_revoked", "1.0.0", false));
        // Entries aimed at other app versions, and bundles with no entry, stay installed.
        assertTrue(config.isBundleInstalled("rn_other_version", "1.0.0"));
        assertTrue(config.isBundleInstalled("rn_unlisted", "1.0.0"));
    }
}
