/*
 * Answers whether an intent can be started, before a push page starts it.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.content.Intent;

/**
 * Intent checks of the push pages.
 */
public class IntentUtils {

    private IntentUtils() {
    }

    /** Whether some activity on the device answers the intent. */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        // A null intent gives false without asking the package manager; flags 0 means the matches
        // are not filtered.
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
