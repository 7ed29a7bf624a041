/*
 * Plain tower record; AppListProvider sets only sid, nid and bid for CDMA, and only mcc, mnc, lac
 * and cid otherwise, leaving the rest 0.
 */
package com.meituan.mars.android.libmain.provider;

/**
 * One cell tower seen in a scan: its radio type ("gsm", "wcdma", "lte" or "cdma"), the network
 * (mcc/mnc, or sid/nid for CDMA), area and cell (lac/cid, or bid for CDMA) and signal.
 */
public class CellInfo {
    public String radioType;
    public int mcc;
    public int mnc;
    public int lac;
    public int cid;
    public int sid;
    public int nid;
    public int bid;
    public int signalStrength;
    public String city;
}
