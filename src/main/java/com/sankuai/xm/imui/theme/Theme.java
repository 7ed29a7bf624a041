/*
 * Read-only bundle of page colours and drawables; ThemeUtils applies them and treats 0 and null as
 * "leave as is".
 */
package com.sankuai.xm.imui.theme;

import android.graphics.drawable.Drawable;

/**
 * The look that the host hands to the IM pages (title bar, page and list colours). The title bar
 * and page adapters receive it in onThemeChanged; the compiled adapters only pass it on. A colour
 * of 0 and a null drawable leave a page's own look in place.
 */
public class Theme {
    /**
     * Status bar colour; passed to ThemeUtils.applyStatusBarColor, where 0 means no change.
     */
    private int statusBarColor;
    /**
     * The title bar's background: DefaultTitleBarAdapter passes this colour and the drawable to
     * ThemeUtils.applyBackground, where the drawable wins over the colour.
     */
    private int backgroundColor;
    private Drawable backgroundDrawable;
    /**
     * Colour and drawable for the content background, held the same way.
     */
    private int contentBackgroundColor;
    private Drawable contentBackgroundDrawable;

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public int getContentBackgroundColor() {
        return contentBackgroundColor;
    }

    public Drawable getContentBackgroundDrawable() {
        return contentBackgroundDrawable;
    }
}
