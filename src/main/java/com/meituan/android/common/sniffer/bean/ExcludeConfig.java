/*
 * Holds three strings naming a module, a method number and a type, with no logic.
 */
package com.meituan.android.common.sniffer.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class ExcludeConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String module;
    public String methodNumber;
    public String type;
}
