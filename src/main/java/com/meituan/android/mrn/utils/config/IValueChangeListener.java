package com.meituan.android.mrn.utils.config;

/**
 * Listener that ConfigOptions carries for a config value's changes. No caller in this build
 * invokes it, so it declares no method.
 */
public interface IValueChangeListener {
}
