/*
 * Shows a short text message centred on screen, choosing between two mechanisms. When the API
 * level is above N, or when app notifications are turned off, it builds a SnackBarHelper on the
 * host Activity; otherwise it shows a Toast with a custom layout. The only shared state is a weak
 * reference to the last Toast shown, which cancelToastIfExist reads to cancel it. The show
 * overloads wrap showCenterToast and swallow window-token failures.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Toast封装
 */
public class ToastUtil {
    /**
     * Checked at the start of every method; when PatchProxy.isSupport accepts the call,
     * accessDispatch handles it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty reference, so get() returns null until a Toast has been shown. Only the
     * Toast branch updates it, so messages shown as snackbars can't be cancelled through it.
     */
    private static WeakReference<Toast> toastWeakReference = new WeakReference<>(null);

    public static void show(Context context, String message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, null, changeQuickRedirect, true, "f0932b14702ec2afe8ca321209dc5f83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, null, changeQuickRedirect, true, "f0932b14702ec2afe8ca321209dc5f83");
            return;
        }
        // BadTokenException is raised when the window token behind the context is no longer valid;
        // the message is then dropped with no error reaching the caller.
        try {
            showCenterToast(context, message);
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    public static void show(Context context, String message, View anchorView) {
        if (PatchProxy.isSupport(new Object[]{context, message, anchorView}, null, changeQuickRedirect, true, "94799d9561edf323243d387290c1048a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, message, anchorView}, null, changeQuickRedirect, true, "94799d9561edf323243d387290c1048a");
            return;
        }
        try {
            // Same guard as the two-argument show, but the anchor view is passed on to the
            // snackbar path.
            showCenterToast(context, message, anchorView);
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    public static void showCenterToast(Context context, String text) {
        if (PatchProxy.isSupport(new Object[]{context, text}, null, changeQuickRedirect, true, "6aa4e0fd96a61438cfce4627b8c9cb70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, text}, null, changeQuickRedirect, true, "6aa4e0fd96a61438cfce4627b8c9cb70");
            return;
        }
        // A null anchor means the snackbar is not bound to any particular view.
        showCenterToast(context, text, null);
    }

    public static void showCenterToast(Context context, String text, View anchorView) {
        if (PatchProxy.isSupport(new Object[]{context, text, anchorView}, null, changeQuickRedirect, true, "543540805be5fc8933fda7c605596ff5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, text, anchorView}, null, changeQuickRedirect, true, "543540805be5fc8933fda7c605596ff5");
            return;
        }
        // Null or empty text shows nothing and leaves the stored Toast reference unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // SDK_INT > N means API 25 and up always take the snackbar path. On API 24 or lower, the
        // snackbar path is taken only when notifications are disabled; otherwise the Toast path
        // runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N || !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // On the snackbar path, a non-Activity context or a finishing Activity results in
            // nothing being shown at all.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                SnackBarHelper.Builder builder = new SnackBarHelper.Builder();
                builder.setMessage(text);
                if (anchorView != null) {
                    builder.bindView(anchorView);
                }
                builder.setGravity(Gravity.CENTER);
                builder.show((Activity) context);
            }
        } else {
            Toast toast = new Toast(context);
            // Inflated with no parent; the layout must contain a TextView with id text, or the
            // next lines fail.
            View view = LayoutInflater.from(context).inflate(R.layout.epassport_center_toast, null);
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText(text);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            // Overwrites the previous reference, so only the most recent Toast can later be
            // cancelled.
            toastWeakReference = new WeakReference<>(toast);
        }
    }

    public static void cancelToastIfExist() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ebb524654a15bec9a4d212d55c96ceac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ebb524654a15bec9a4d212d55c96ceac");
            return;
        }
        // Null when no Toast was shown yet or when it has already been garbage-collected; in both
        // cases nothing happens.
        Toast toast = toastWeakReference.get();
        if (toast != null) {
            toast.cancel();
        }
    }
}
