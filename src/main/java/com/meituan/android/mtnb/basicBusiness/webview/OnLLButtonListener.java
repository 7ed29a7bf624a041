package com.meituan.android.mtnb.basicBusiness.webview;

import android.graphics.Bitmap;

/**
 * Shows the title bar's left button the page asks for; the notifier answers the page when it is
 * tapped.
 */
public interface OnLLButtonListener {
    /** An icon button. */
    void onLLButton(Bitmap icon, SetLLButtonCommand.LLButtonNotifier notifier);

    /** A text button, or an icon named by the page. */
    void onLLButton(String text, String icon, int disable, SetLLButtonCommand.LLButtonNotifier notifier);

    /** The button goes back in the page's history. */
    void onLLGoBack(SetLLButtonCommand.LLButtonNotifier notifier);
}
