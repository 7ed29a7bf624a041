/*
 * Nothing in the class sets the switch, so isEnableV8GCWhenPageExit always returns false.
 */
package com.meituan.android.mrn.config;

/**
 * MRN's feature switches. No remote source for them is known in this build, so each reads its
 * default.
 */
public class MRNFeatureHornConfig {
    private static volatile boolean sEnableV8GCWhenPageExit;

    public static boolean isEnableV8GCWhenPageExit() {
        return sEnableV8GCWhenPageExit;
    }
}
