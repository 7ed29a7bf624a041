package com.sankuai.meituan;

/**
 * Build configuration of the common library: a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
