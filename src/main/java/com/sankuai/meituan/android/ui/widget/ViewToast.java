/*
 * Builds a Snackbar once in the constructor and shows it on demand; the text and duration are
 * fixed at construction.
 */
package com.sankuai.meituan.android.ui.widget;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * A short notice shown over the screen that holds the given view; the duration is a Snackbar one
 * (-1 short, 0 long).
 */
public class ViewToast {
    private final Snackbar snackbar;

    public ViewToast(View view, CharSequence text, int duration) {
        snackbar = Snackbar.make(view, text, duration);
    }

    public void show() {
        snackbar.show();
    }
}
