package com.meituan.android.mrn.engine;

import java.util.List;

/**
 * Stand-in for MRN's pre-render cache, part of the MRN engine (a JS engine host whose native
 * libraries do not load here, so it is not in this build). The engine keeps pre-rendered pages of
 * keep-alive bundles; without it no page is ever kept, so releasing bundles that left the
 * keep-alive list has nothing to release.
 */
public class MRNPreRenderUtil {

    /**
     * Releases the kept-alive pages of the given bundles.
     */
    public static void refreshAliveList(List<String> removedBundleNames) {
    }
}
