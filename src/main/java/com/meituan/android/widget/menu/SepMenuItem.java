/*
 * Implements the MenuItem marker, adding only the static changeQuickRedirect field.
 */
package com.meituan.android.widget.menu;

import com.meituan.robust.ChangeQuickRedirect;

public class SepMenuItem implements MenuItem {
    public static ChangeQuickRedirect changeQuickRedirect;
}
