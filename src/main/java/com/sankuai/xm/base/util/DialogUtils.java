/*
 * Shows and dismisses dialogs without touching dead windows. attach records the owning activity on
 * the dialog. A show first checks that the owner, or else the passed context, is still live.
 * Dismiss acts only on a dialog that is showing. The one-word methods forward to the longer names.
 */
package com.sankuai.xm.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Shows dialogs only while the activity that owns them still shows, and dismisses them whenever
 * they show, so that no window leaks from a finished activity.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void attach(Dialog dialog, Activity activity) {
        bindToActivity(dialog, activity);
    }

    public static void bindToActivity(Dialog dialog, Activity activity) {
        if (dialog != null && activity != null) {
            dialog.setOwnerActivity(activity);
        }
    }

    /**
     * Prefers the owner set by attach and falls back to the context when that context is an
     * activity. With neither, there is nothing to check, and the dialog may show.
     */
    private static boolean ownerAlive(Dialog dialog, Context context) {
        Activity owner = dialog.getOwnerActivity();
        if (owner == null && context instanceof Activity) {
            owner = (Activity) context;
        }
        return owner == null || ActivityUtil2.isActivityAlive(owner);
    }

    public static void show(Dialog dialog) {
        showDialogSafely(dialog, null);
    }

    public static void showDialogSafely(Dialog dialog, Context context) {
        // The isShowing test keeps an already visible dialog from being shown twice.
        if (dialog != null && !dialog.isShowing() && ownerAlive(dialog, context)) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        dismissDialogSafely(dialog);
    }

    public static void dismissDialogSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
