// Part of the stand-in for MRN's bundle updater (BundleInstaller): why an install failed.
package com.meituan.android.mrn.update;

/**
 * The failure of a bundle download or install.
 */
public class BundleInstallFailError extends Exception {
    public BundleInstallFailError(String message, Throwable cause) {
        super(message, cause);
    }
}
