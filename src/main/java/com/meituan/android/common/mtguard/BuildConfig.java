package com.meituan.android.common.mtguard;

/**
 * Build settings of the guard library (release build): the device fingerprint's debug log is off.
 */
public final class BuildConfig {
    public static final boolean MTG_DFP_DEBUG = false;
}
