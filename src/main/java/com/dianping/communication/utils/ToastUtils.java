/*
 * Shows a short message to the user from any thread by posting the display onto the activity's UI
 * thread. showToast and showDefaultToast differ only in the duration they pass to
 * showToastWithDuration: 0 and -1. showToastWithDuration chooses between the platform Toast and
 * CustomToast according to the device's Android version.
 */
package com.dianping.communication.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.dianping.parrot.kit.commons.BellKit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.CustomToast;

public class ToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(final Activity activity, final String message) {
        Object[] objArr = {activity, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "54c6ccf308eb6704e1e2fecb7d1797d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "54c6ccf308eb6704e1e2fecb7d1797d1");
        } else {
            // A duration of 0 matches Toast.LENGTH_SHORT in the platform API.
            showToastWithDuration(activity, message, 0);
        }
    }

    public static void showToastWithDuration(final Activity activity, final String message, final int duration) {
        Object[] objArr = {activity, message, Integer.valueOf(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "4929ea3f12c88957d9b37874d242af59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "4929ea3f12c88957d9b37874d242af59");
        } else if (activity != null) {
            // runOnUiThread runs the block at once when already on the UI thread and otherwise
            // queues it. This lets callers on background threads use these methods.
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "44b015c77e2ca36b798586cc180ce832", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "44b015c77e2ca36b798586cc180ce832");
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // Below Android O the toast is built from BellKit.context rather than from
                        // the activity.
                        Toast.makeText(BellKit.context, message, duration).show();
                    } else {
                        // From Android O on, show the message with the custom widget at the bottom of the activity
                        new CustomToast(activity, message, duration).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setMargins(0, 0, 0, CustomToast.dip2px(activity, 50.0f)).show();
                    }
                }
            });
        }
    }

    public static void showDefaultToast(final Activity activity, final String message) {
        Object[] objArr = {activity, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "9078dbf2a3ceb474a2392aedce967f71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "9078dbf2a3ceb474a2392aedce967f71");
        } else {
            // The -1 is passed unchanged to whichever toast implementation the version check
            // selects.
            showToastWithDuration(activity, message, -1);
        }
    }
}
