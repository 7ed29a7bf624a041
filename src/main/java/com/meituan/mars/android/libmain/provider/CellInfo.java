package com.meituan.mars.android.libmain.provider;

/**
 * One cell tower seen in a scan: its radio type, area code, base station and signal.
 */
public class CellInfo {
    public String radioType;
    public int lac;
    public String bid;
    public int signalStrength;
}
