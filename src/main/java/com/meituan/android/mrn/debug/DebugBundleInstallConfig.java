/*
 * Provides a BundleInstallConfig whose checks and paths all come from the MRNBundleManager and
 * MRNStorageManager singletons. needToInstallBundle only asks whether the manager already holds
 * the bundle. isBundleInstalled also validates the held bundle with MRNBundleUtils.checkBundle.
 * The install target is MRNStorageManager's getDioBundlePath, and the same path is returned as the
 * patch source. installBundle passes the file to the manager and reports success as a non-null
 * result.
 */
package com.meituan.android.mrn.debug;

import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.update.BundleInstallConfig;
import com.meituan.android.mrn.update.BundleInstallOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DebugBundleInstallConfig implements BundleInstallConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getDownloadTimeout() {
        // Returns a fixed 0 rather than a configured timeout.
        return 0;
    }

    @Override
    public boolean needToInstallBundle(String bundleName, String version, boolean force) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ddaf10898750d6c52a8808f5c1cdc541", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bundleName, version, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ddaf10898750d6c52a8808f5c1cdc541");
        }
        return MRNBundleManager.sharedInstance().getBundle(bundleName, version) == null;
    }

    @Override
    public boolean isBundleInstalled(String bundleName, String version) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "135e7d64246b1a6b3c33d7d6b6d86a3b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "135e7d64246b1a6b3c33d7d6b6d86a3b");
        }
        // Unlike needToInstallBundle, a bundle the manager holds must also pass checkBundle to
        // count as installed.
        return MRNBundleUtils.checkBundle(MRNBundleManager.sharedInstance().getBundle(bundleName, version));
    }

    @Override
    public File getInstallTargetPath(String bundleName, String version) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "1e5257eda8c93891cdc549348025a339", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "1e5257eda8c93891cdc549348025a339");
        }
        // This one path serves both as the install target and, through getPatchSourceBundleFile,
        // as the patch source.
        return MRNStorageManager.sharedInstance().getDioBundlePath(bundleName, version);
    }

    @Override
    public File getPatchSourceBundleFile(String bundleName, String version) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "73cfcd1f0d2a71cf60bdf9daf6a7c8af", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "73cfcd1f0d2a71cf60bdf9daf6a7c8af");
        }
        // Returns the install target, so the patch source and the install target resolve to the
        // same file for a given name and version.
        return getInstallTargetPath(bundleName, version);
    }

    @Override
    public boolean installBundle(String bundleName, String version, File file, BundleInstallOptions bundleInstallOptions) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version, file, bundleInstallOptions}, this, changeQuickRedirect, false, "385ea29f1c024e1847fc29629df5c9ba", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bundleName, version, file, bundleInstallOptions}, this, changeQuickRedirect, false, "385ea29f1c024e1847fc29629df5c9ba");
        } else if (MRNBundleManager.sharedInstance().installBundleFromFile(file, bundleInstallOptions.quickInstall) != null) {
            return true;
        } else {
            return false;
        }
    }
}
