/*
 * Horn gives false and an empty string, never null, when nothing is stored.
 */
package com.meituan.android.common.horn;

/**
 * Hears a Horn configuration: whether one is in force, and its text (a JSON string).
 */
public interface HornCallback {
    void onChanged(boolean enable, String config);
}
