/*
 * Read-only view; the MAC comes as a long, not as text.
 */
package com.meituan.android.common.locate.wifi;

/**
 * One access point of a Wi-Fi scan: its MAC address as a number and its signal strength.
 */
public interface IBaseData {
    long getMac();

    int getStrength();
}
