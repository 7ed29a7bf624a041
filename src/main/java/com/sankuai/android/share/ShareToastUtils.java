/*
 * One static method that shows a short toast of the given string resource through the platform
 * Toast.
 */
package com.sankuai.android.share;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the share actions' outcomes.
 */
public class ShareToastUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
