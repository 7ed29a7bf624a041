/*
 * Stand-in for the maker's page analytics SDK (served by no registry): attaching a page to the
 * analytics records nothing, since no analytics service is reached from this build.
 */
package com.dianping.diting;

import android.app.Activity;

public final class DitingHelper {

    private DitingHelper() {
    }

    public static void attach(Activity activity, boolean autoReport) {
    }
}
