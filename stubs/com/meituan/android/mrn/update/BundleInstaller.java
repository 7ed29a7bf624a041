// Stand-in for MRN's bundle updater (BundleInstaller), part of the JS engine host that is not rebuilt:
// it downloads a bundle (its meta bundles first) from the address the response gives to the config's
// install path and hands the file to the config's install; no diff, md5 check or retry.
package com.meituan.android.mrn.update;

import android.content.Context;

import com.meituan.android.mrn.utils.NetworkUtils;

import java.io.File;

/**
 * Installs bundles through a BundleInstallConfig, telling the listener of each step.
 */
public class BundleInstaller {
    private final BundleInstallConfig config;

    public BundleInstaller(Context context, BundleInstallConfig config) {
        this.config = config;
    }

    /**
     * Installs the meta bundles, then the bundle; stops at the first failure.
     */
    public void installBundleWithMetaBundles(ResponseBundle bundle, boolean clean, BundleInstallListener listener) {
        if (bundle.meta != null) {
            for (ResponseBundle meta : bundle.meta) {
                if (!install(meta, clean, listener, false)) {
                    return;
                }
            }
        }
        install(bundle, clean, listener, true);
    }

    private boolean install(ResponseBundle bundle, boolean clean, BundleInstallListener listener, boolean report) {
        listener.onBundleInstallStart(new BundleInstallListener.BundleInstallStartEvent(bundle.name, bundle.version, null));
        File file = config.getInstallTargetPath(bundle.name, bundle.version);
        long start = System.currentTimeMillis();
        try {
            if (config.needToInstallBundle(bundle.name, bundle.version, clean)) {
                NetworkUtils.downloadFileSync(bundle.url, file);
                if (!config.installBundle(bundle.name, bundle.version, file, new BundleInstallOptions())) {
                    throw new IllegalStateException("install failed");
                }
            }
        } catch (Exception e) {
            listener.onBundleInstallFail(new BundleInstallListener.BundleInstallFailEvent(bundle.name, bundle.version,
                    new BundleInstallFailError(bundle.name + "(" + bundle.version + "): " + e.getMessage(), e), null, false, false, clean));
            return false;
        }
        if (report) {
            listener.onBundleInstallSuccess(new BundleInstallListener.BundleInstallSuccessEvent(bundle, bundle.name, bundle.version,
                    null, file, null, false, false, start, (int) (System.currentTimeMillis() - start), (int) file.length(), clean));
        }
        return true;
    }
}
