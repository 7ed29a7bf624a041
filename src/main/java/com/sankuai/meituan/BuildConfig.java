package com.sankuai.meituan;

/**
 * Build configuration of the common library: a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    /** The fast-compiling debug variant; off in a release build. */
    public static final boolean SPEED_COMPILATION_DEBUG = false;
}
