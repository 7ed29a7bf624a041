/*
 * Adds nothing to BaseTitleBar; it only passes the context up.
 */
package com.dianping.titans.widget;

import android.content.Context;

/**
 * The title bar a page gets when it gives none of its own.
 */
public class DefaultTitleBar extends BaseTitleBar {
    public DefaultTitleBar(Context context) {
        super(context);
    }
}
