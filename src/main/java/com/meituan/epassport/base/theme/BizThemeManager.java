/*
 * Holds one shared EPassportTheme in a mutable static field.
 */
package com.meituan.epassport.base.theme;

public class BizThemeManager {

    public static EPassportTheme THEME;

}
