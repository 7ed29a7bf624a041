package com.meituan.mars.android.libmain.locator;

import com.meituan.mars.android.libmain.provider.CellInfo;

import java.util.ArrayList;

/**
 * The network locator: locates from the Wi-Fi and cell scans in its LocateData.
 */
public class GearsLocator {
    /**
     * One round of scans that a fix is asked for.
     */
    public static class LocateData {
        public ArrayList wifiList;
        public ArrayList<CellInfo> cells;
    }
}
