// Part of the stand-in for MRN's bundle store (see MRNBundleManager): checks of an installed bundle.
package com.meituan.android.mrn.engine;

/**
 * A bundle is usable while it is installed and its file is still there.
 */
public class MRNBundleUtils {
    public static boolean checkBundle(MRNBundle bundle) {
        return bundle != null && bundle.file.isFile();
    }

    /**
     * The store records no dependencies between bundles, so only the bundle itself is checked.
     */
    public static boolean checkBundleAndDependency(MRNBundle bundle) {
        return checkBundle(bundle);
    }
}
