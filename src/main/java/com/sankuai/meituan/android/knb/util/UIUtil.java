/*
 * Shows short toasts using a view's own context, so callers need no separate Context; a null view
 * shows nothing.
 */
package com.sankuai.meituan.android.knb.util;

import android.view.View;
import android.widget.Toast;

/**
 * Small view helpers of the web container.
 */
public class UIUtil {

    /** Shows the text as a short toast in the view's context. */
    public static void showShortToast(View view, String text) {
        if (view != null) {
            Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
