/*
 * A single no-argument callback for a repeated tap on the tab that is already selected.
 */
package com.meituan.epassport.base;

/**
 * Implemented by a tab's fragment that reacts when its tab is tapped again while shown.
 */
public interface OnTabReselectListener {
    void onTabReselect();
}
