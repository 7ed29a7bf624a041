// Part of the stand-in for MRN's bundle store (MRNBundleManager and its bundles), the JS engine host's
// storage that is not rebuilt: a bundle the store holds.
package com.meituan.android.mrn.engine;

import java.io.File;

/**
 * One installed bundle: its name, version and the file it was installed from.
 */
public class MRNBundle {
    public final String name;
    public final String version;
    final File file;

    MRNBundle(String name, String version, File file) {
        this.name = name;
        this.version = version;
        this.file = file;
    }

    public String getBundlePath() {
        return file.getPath();
    }
}
