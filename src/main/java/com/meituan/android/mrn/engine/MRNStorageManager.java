/*
 * A lazily made singleton that builds file paths under the application's files directory.
 * Downloaded bundles and dio packages go in mrn_download, and files waiting for removal go in
 * mrn_mark_to_remove beside it. Every path call needs AppContextGetter's context, which
 * createInstance can set, and bundle lookups go to MRNBundleManager.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.meituan.android.mrn.common.AppContextGetter;

import java.io.File;

/**
 * Where MRN keeps its files in the application's private storage.
 */
public class MRNStorageManager {
    private static final String BUNDLE_DOWNLOAD_DIR = "mrn_download";
    private static final String MARK_TO_REMOVE_DIR = "mrn_mark_to_remove";
    /**
     * Volatile so that the double-checked creation in sharedInstance publishes a fully built
     * object.
     */
    private static volatile MRNStorageManager sInstance;

    /**
     * The shared instance, with the application context set for MRN when it has none yet.
     */
    public static MRNStorageManager createInstance(Context context) {
        // The first context set wins; a later call does not replace it.
        if (AppContextGetter.getContext() == null) {
            AppContextGetter.setContext(context);
        }
        return sharedInstance();
    }

    public static MRNStorageManager sharedInstance() {
        if (sInstance == null) {
            synchronized (MRNStorageManager.class) {
                // Checked again under the lock, so two threads racing past the first check still
                // make only one instance.
                if (sInstance == null) {
                    sInstance = new MRNStorageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The directory that downloaded bundles are written to, made when absent. Needs the context
     * that MRN's init hands to AppContextGetter.
     */
    public File getBundleDownloadDir() {
        Context context = AppContextGetter.getContext();
        if (context == null) {
            throw new IllegalStateException("MRN is not initialised: no application context");
        }
        File dir = new File(context.getFilesDir(), BUNDLE_DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file a bundle's dio package is downloaded to: "name_version.dio" in the download directory.
     */
    public File getDioBundlePath(String bundleName, String version) {
        // For example, "foo" at version "1.2" gives mrn_download/foo_1.2.dio under the files
        // directory. The call also creates the download directory.
        return new File(getBundleDownloadDir(), bundleName + "_" + version + ".dio");
    }

    /** An installed bundle, as the bundle store holds it; null when it is not installed. */
    public MRNBundle getBundle(String bundleName, String version) {
        return MRNBundleManager.sharedInstance().getBundle(bundleName, version);
    }

    /** Drops an installed bundle from the bundle store. */
    public void removeBundle(MRNBundle bundle) {
        MRNBundleManager.sharedInstance().removeBundle(bundle);
    }

    /**
     * Where a bundle's JS file is moved before it is removed: "name_version" in the mark-to-remove
     * directory beside the download directory.
     */
    public File getMarkToRemoveBundleFile(String bundleName, String version) {
        // The download directory's parent is the files directory, so this resolves to the files
        // directory's mrn_mark_to_remove; "foo" at "1.2" gives foo_1.2 there. The call also
        // creates the download directory.
        File dir = new File(getBundleDownloadDir().getParentFile(), MARK_TO_REMOVE_DIR);
        dir.mkdirs();
        return new File(dir, bundleName + "_" + version);
    }
}
