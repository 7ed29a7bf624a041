/*
 * Keeps the collector version string, public and static so any record can read it.
 */
package com.meituan.mars.android.collector.provider;

/**
 * The collector's records; the collector ships in the location SDK, so they carry its version.
 */
public class CollectorData {
    public static String collectver = "1.0.15.5";
}
