/*
 * Builds a non-cancelable dialog on the activity. The positive button opens this app's system
 * details page and then calls the callback's positivecallback; the negative button calls
 * negativecallback. The activity and callback are caught by the button lambdas, so both stay alive
 * until the dialog closes.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import java.lang.ref.WeakReference;

/**
 * Asks the user to grant a permission in the app's system settings page: a dialog whose positive
 * button opens that page and whose negative button gives up.
 */
public final class OpenDetailPageUtil {

    private OpenDetailPageUtil() {
    }

    public static void openApplicationDetailActivity(WeakReference<Activity> activityRef, String title, String message,
            String positiveText, String negativeText, WeakReference<DetailDialogCallback> callbackRef) {
        final Activity activity = activityRef.get();
        // Returns with no dialog and no callback when ViewUtil.isActivityFinishing reports the
        // activity as finishing.
        if (ViewUtil.isActivityFinishing(activity)) {
            return;
        }
        // The callback is held strongly while the dialog shows.
        final DetailDialogCallback callback = callbackRef.get();
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    // The data URI is "package:" plus this app's package name, which names the
                    // details page to open.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    // The callback runs after the settings page has been started.
                    if (callback != null) {
                        callback.positivecallback();
                    }
                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                    if (callback != null) {
                        callback.negativecallback();
                    }
                })
                .show();
    }

    /**
     * Exactly one of its methods runs for each dialog the user answers.
     */
    public interface DetailDialogCallback {

        void negativecallback();

        void positivecallback();
    }
}
