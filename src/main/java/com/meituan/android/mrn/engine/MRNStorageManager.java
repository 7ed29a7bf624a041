package com.meituan.android.mrn.engine;

import android.content.Context;

import com.meituan.android.mrn.common.AppContextGetter;

import java.io.File;

/**
 * Where MRN keeps its files in the application's private storage.
 */
public class MRNStorageManager {
    private static final String BUNDLE_DOWNLOAD_DIR = "mrn_download";
    private static volatile MRNStorageManager sInstance;

    public static MRNStorageManager sharedInstance() {
        if (sInstance == null) {
            synchronized (MRNStorageManager.class) {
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
        return new File(getBundleDownloadDir(), bundleName + "_" + version + ".dio");
    }
}
