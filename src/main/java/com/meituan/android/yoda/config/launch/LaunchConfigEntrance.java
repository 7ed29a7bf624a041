/*
 * Always returns the same default instance, so every page sees full-screen mode unless that shared
 * object is changed.
 */
package com.meituan.android.yoda.config.launch;

/**
 * The launch configuration that verification pages follow.
 */
public final class LaunchConfigEntrance {

    private static final ILaunchConfig DEFAULT = new ILaunchConfig.DefaultLaunchConfig();

    private LaunchConfigEntrance() {
    }

    public static ILaunchConfig get() {
        return DEFAULT;
    }
}
