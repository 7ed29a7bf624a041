/*
 * Shows short toasts. The resource form loads the string and goes through the text form, which
 * drops null contexts and null or empty texts silently. The showToast names are aliases.
 */
package com.sankuai.xm.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the IM SDK, from a string resource or a text.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // Resolves the id through the context's resources; an unknown id throws from getString
            // before any check.
            show(context, context.getString(resId));
        }
    }

    public static void show(Context context, CharSequence text) {
        // An empty text would give a blank toast, so it is skipped.
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }
}
