package com.meituan.tripBizApp;

/**
 * Build configuration of the app, as an Android build generates it: a release build. The page
 * monitor (LogUtil2) reads DEBUG under the package name.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
