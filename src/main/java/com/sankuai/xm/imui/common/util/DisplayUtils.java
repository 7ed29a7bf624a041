/*
 * Static helpers that compute pixel sizes from display metrics and copy plain text to the
 * clipboard.
 */
package com.sankuai.xm.imui.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Screen sizes and the clipboard, for the chat UI.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel; for example, 10.5dp at density 2.0 gives 21.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Half the screen's width in pixels. */
    public static int getHalfWidth(Context context) {
        // Integer division drops the odd pixel; for example, a width of 1081 gives 540.
        return context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public static void copyText(Context context, String text) {
        // Behaves exactly like copyToClipboard.
        copyToClipboard(context, text);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // A null text is copied as an empty string, and nothing happens when no clipboard
            // service is available. The clip has no label.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text == null ? "" : text));
        }
    }
}
