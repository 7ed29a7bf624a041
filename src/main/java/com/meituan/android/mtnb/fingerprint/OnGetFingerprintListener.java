package com.meituan.android.mtnb.fingerprint;

/**
 * Gives the page the device fingerprint.
 */
public interface OnGetFingerprintListener {
    String onGetFingerprint();
}
