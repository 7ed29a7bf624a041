/*
 * Implemented by the host app; a null answer is sent as an empty fingerprint.
 */
package com.meituan.android.yoda.plugins;

/**
 * Supplies the device fingerprint that each verification request carries.
 */
public interface FingerPrintHook {

    String requestfingerPrint();
}
