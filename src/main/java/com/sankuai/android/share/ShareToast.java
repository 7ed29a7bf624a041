/*
 * Has two show overloads. The resource overload defers to ShareToastUtils, and the text overload
 * shows a short toast itself.
 */
package com.sankuai.android.share;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts of a share's result: a string resource, or a text such as a share SDK's error.
 */
public class ShareToast {

    public static void show(Context context, int resId) {
        ShareToastUtils.show(context, resId);
    }

    public static void show(Context context, String text) {
        // TextUtils.isEmpty is true for both null and "", so neither shows a toast.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
