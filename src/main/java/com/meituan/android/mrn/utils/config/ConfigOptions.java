/*
 * Bundles one option's settings: an optional value validator, an optional change listener, and a
 * relaunch flag defaulting to true.
 */
package com.meituan.android.mrn.utils.config;

import com.meituan.robust.ChangeQuickRedirect;

public class ConfigOptions {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 值验证器。
     */
    public IValidator validator;

    /**
     * 值改变的监听器。
     */
    public IValueChangeListener valueChangeListener;

    public boolean validWhenRelaunch = true;
}
