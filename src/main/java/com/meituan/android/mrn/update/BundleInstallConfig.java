/*
 * Declares hooks for bundles keyed by name and version: a patch source file, installing a file
 * with options, install checks, the target path and a download timeout.
 */
package com.meituan.android.mrn.update;

import java.io.File;

public interface BundleInstallConfig {

    File getPatchSourceBundleFile(String bundleName, String bundleVersion);

    boolean installBundle(String bundleName, String bundleVersion, File bundleFile, BundleInstallOptions options);

    // 本地包是否已安装
    boolean isBundleInstalled(String bundleName, String bundleVersion);

    boolean needToInstallBundle(String bundleName, String bundleVersion, boolean clean);

    File getInstallTargetPath(String bundleName, String bundleVersion);

    int getDownloadTimeout();
}
