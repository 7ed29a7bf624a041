/*
 * Holds one snapshot of nearby Wi-Fi access points, cell towers and an optional Location. It is
 * built either from a LocateData plus a Location, or from raw Wi-Fi and cell lists. Wi-Fi input
 * may be a list of platform ScanResult objects, which are converted to WifiEntry records, or a
 * list that already holds WifiEntry objects, which is kept by reference. The first element alone
 * decides which. copy() rebuilds an instance from the getters, so the copy shares the same list
 * and Location objects with the original.
 */
package com.meituan.mars.android.libmain.locator.gears.cache;

import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Build;

import com.meituan.mars.android.libmain.locator.GearsLocator.LocateData;
import com.meituan.mars.android.libmain.provider.CellInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ScanCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Location location;
    private ArrayList<WifiEntry> wifiList;
    private ArrayList<CellInfo> cellList;

    private int count = 0;

    public ScanCache(LocateData data, Location loc) {
        // When PatchProxy reports a replacement for this constructor, the call is handed to it and
        // the body below is skipped. The same guard opens the other patchable methods in this
        // class.
        if (PatchProxy.isSupport(new Object[]{data, loc}, this, changeQuickRedirect, false, "dfe109fd80b3f901cafdea0a06f5744c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{data, loc}, this, changeQuickRedirect, false, "dfe109fd80b3f901cafdea0a06f5744c");
            return;
        }
        // Going through setWifiList leaves wifiList non-null: it is an empty list when
        // data.wifiList is null or empty. The cell list is stored as given and may be null.
        this.setWifiList(data.wifiList);
        this.setCellList(data.cells);

        location = loc;
    }

    public ScanCache(ArrayList wScans, ArrayList<CellInfo> cScans) {
        if (PatchProxy.isSupport(new Object[]{wScans, cScans}, this, changeQuickRedirect, false, "13e2395f1353968b081aaebdfa55eda9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{wScans, cScans}, this, changeQuickRedirect, false, "13e2395f1353968b081aaebdfa55eda9");
            return;
        }
        // Unlike setWifiList, a null or empty wScans leaves wifiList null, and so does a first
        // element of any other type.
        if (wScans != null && wScans.size() > 0) {
            Object o = wScans.get(0);
            if (o instanceof ScanResult) {
                ArrayList<ScanResult> lst = (ArrayList) wScans;
                ArrayList<WifiEntry> tmp = new ArrayList<>();
                for (ScanResult scanResult : lst) {
                    tmp.add(new WifiEntry(scanResult));
                }
                wifiList = tmp;
            } else if (o instanceof WifiEntry) {
                wifiList = wScans;
            }
        }
        cellList = cScans;
    }

    /**
     * Plain record of the Wi-Fi scan fields, so the cache holds the same shape whether entries
     * come from a ScanResult or from stored values.
     */
    public static class WifiEntry {
        public String ssid;
        public String bssid;
        public String capabilities;
        public int level;
        public int frequency;

        public WifiEntry(String ssid, String bssid, String capabilities, int level, int frequency) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.capabilities = capabilities;
            this.level = level;
            this.frequency = frequency;
        }

        public WifiEntry(ScanResult result) {
            this.ssid = result.SSID;
            this.bssid = result.BSSID;
            this.capabilities = result.capabilities;
            this.level = result.level;
            // frequency is read from the ScanResult only on API 21 and above; on older releases
            // every entry carries 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.frequency = result.frequency;
            } else {
                this.frequency = 0;
            }
        }
    }

    public int getCount() {
        return count;
    }

    public ScanCache copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7aaefad8a5360aff6bc0e96bc527b589", 4611686018427387904L)) {
            return (ScanCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7aaefad8a5360aff6bc0e96bc527b589");
        }
        // The constructor sees WifiEntry elements and keeps the same list, so the copy and this
        // instance share one Wi-Fi list. A null or empty list gives the copy a null wifiList.
        ScanCache scache = new ScanCache(getWifiList(), getCellList());
        scache.setLocation(getLocation());
        scache.setCellList(getCellList());
        return scache;
    }

    public void setCellList(ArrayList<CellInfo> cellList) {
        this.cellList = cellList;
    }

    public void setWifiList(ArrayList wifiList) {
        if (PatchProxy.isSupport(new Object[]{wifiList}, this, changeQuickRedirect, false, "c510410c8e111ece4b7db984813450dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wifiList}, this, changeQuickRedirect, false, "c510410c8e111ece4b7db984813450dc");
            return;
        }
        // Once this setter has run, getWifiList never returns null, even if the incoming list is
        // empty.
        if (this.wifiList == null) {
            this.wifiList = new ArrayList<>();
        }
        // A null or empty argument keeps whatever list is already held rather than clearing it.
        if (wifiList == null || wifiList.size() == 0) {
            //nothing to do
        } else {
            Object o = wifiList.get(0);
            if (o instanceof ScanResult) {
                ArrayList<ScanResult> lst = (ArrayList<ScanResult>) wifiList;
                ArrayList<WifiEntry> tmp = new ArrayList<>();
                for (ScanResult scanResult : lst) {
                    tmp.add(new WifiEntry(scanResult));
                }
                this.wifiList = tmp;
            } else if (o instanceof WifiEntry) {
                this.wifiList = wifiList;
            }
        }
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public ArrayList<WifiEntry> getWifiList() {
        return this.wifiList;
    }

    public ArrayList<CellInfo> getCellList() {
        return this.cellList;
    }

}
