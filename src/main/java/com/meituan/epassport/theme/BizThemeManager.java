/*
 * Holds one mutable theme in a public static field, null until assigned.
 */
package com.meituan.epassport.theme;

import com.meituan.robust.ChangeQuickRedirect;

public class BizThemeManager {

    public static EPassportTheme THEME;
    public static ChangeQuickRedirect changeQuickRedirect;
}
