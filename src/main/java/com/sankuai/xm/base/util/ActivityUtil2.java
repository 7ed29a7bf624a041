/*
 * Guards Activity calls. An activity counts as live only while it is neither finishing nor
 * destroyed. An intent is launched only when some activity answers it. Launch picks between
 * startActivity and startActivityForResult, and adds FLAG_ACTIVITY_NEW_TASK for a non-activity
 * context. The two-name methods are plain aliases of each other.
 */
package com.sankuai.xm.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Activity helpers of the IM SDK: whether an activity still shows, whether an intent can be
 * answered, and starting one.
 */
public final class ActivityUtil2 {

    private ActivityUtil2() {
    }

    public static boolean isActivityAlive(Activity activity) {
        // Covers both stages of teardown: finishing is set before destruction, and destroyed after
        // it.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    /** True when some activity answers the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities with the default category, the ones an implicit
        // startActivity can reach.
        return !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }

    /**
     * Starts the activity; from an activity with a request code of 0 or more for a result. A
     * context that is no activity starts it in a new task.
     */
    public static void startActivity(Context context, Intent intent, int requestCode) {
        // A negative requestCode means no result is wanted, so the activity starts plainly. A null
        // context starts nothing.
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else if (context != null) {
            // Android requires a new task when starting an activity from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
