/*
 * Install options for installBundle; the no-argument constructor leaves the public quickInstall
 * flag true.
 */
package com.meituan.android.mrn.update;

public class BundleInstallOptions {
    public boolean quickInstall;

    public BundleInstallOptions() {
        this(true);
    }

    public BundleInstallOptions(boolean quickInstall) {
        this.quickInstall = quickInstall;
    }
}
