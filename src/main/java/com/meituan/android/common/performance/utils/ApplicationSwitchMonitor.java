/*
 * Callback contract with one method for moving to the foreground and one for moving to the
 * background.
 */
package com.meituan.android.common.performance.utils;

/**
 * Told by ActivityUtil when the app comes to the foreground or goes to the background.
 */
public interface ApplicationSwitchMonitor {

    void applicationEnterForeground();

    void applicationEnterBackground();
}
