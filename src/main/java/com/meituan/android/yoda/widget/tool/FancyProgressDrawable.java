/*
 * A circular progress drawable from the support library, set to its default size and style when it
 * is built.
 */
package com.meituan.android.yoda.widget.tool;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The spinning arc of CircleProgressbar: the support library's circular progress drawable in its
 * default size, which fits the 20dp circle it sits in.
 */
public class FancyProgressDrawable extends CircularProgressDrawable {

    public FancyProgressDrawable(Context context, View parent) {
        super(context);
        // DEFAULT selects the standard size of the support library's drawable.
        setStyle(DEFAULT);
    }
}
