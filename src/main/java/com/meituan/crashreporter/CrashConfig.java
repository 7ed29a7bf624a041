package com.meituan.crashreporter;

/**
 * The crash reporter's settings: {@link #debug} turns on its diagnostic output.
 */
public class CrashConfig {

    public static boolean debug;
}
