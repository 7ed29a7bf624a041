/*
 * Stores the background drawable a page sets for its title bar, keeping the reference as given,
 * null included.
 */
package com.dianping.titans.ui;

import android.graphics.drawable.Drawable;

/**
 * The look of a page's title bar, set by the page that hosts it.
 */
public class TitansUIManager {
    private Drawable backgroundDrawable;

    public void setBackgoundDrawable(Drawable drawable) {
        this.backgroundDrawable = drawable;
    }
}
