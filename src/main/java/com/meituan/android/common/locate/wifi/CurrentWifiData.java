/*
 * Tracks how long each nearby Wi-Fi access point has kept the same signal strength across
 * successive scans. Scan results come in through setWifiLists, which rebuilds a map from MAC (as a
 * long) to a record holding the last strength and the elapsed-realtime timestamp when that
 * strength was first seen. getWifiAge turns a MAC string into the same long key and returns the
 * milliseconds since that timestamp. One shared instance is reached through getInstance, and each
 * method first lets PatchProxy substitute a dispatched implementation, skipping its own body when
 * it does.
 */
package com.meituan.android.common.locate.wifi;

import android.os.SystemClock;
import android.util.LongSparseArray;

import com.meituan.android.common.locate.util.WifiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class CurrentWifiData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile CurrentWifiData instance = null;
    private static final Object lock = new Object();
    /**
     * Replaced by a freshly built map on each non-empty scan, so access points missing from the
     * latest scan are dropped.
     */
    private LongSparseArray<CurrentDataItem> lastWifiList;
    private Object wifiLock;

    public CurrentWifiData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3339d2c87959f91977ae6816bc3bb114", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3339d2c87959f91977ae6816bc3bb114");
            return;
        }
        this.lastWifiList = new LongSparseArray<>();
        this.wifiLock = new Object();
    }

    public static CurrentWifiData getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7fd0fbe7628e13a2334296c10e2b470d", 4611686018427387904L)) {
            return (CurrentWifiData) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7fd0fbe7628e13a2334296c10e2b470d");
        }
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CurrentWifiData();
                }
            }
        }
        return instance;
    }

    public final void setWifiLists(List<IBaseData> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d897b065d9fc2a5dce5c30f57831114a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d897b065d9fc2a5dce5c30f57831114a");
        } else if (!list.isEmpty()) {
            synchronized (this.wifiLock) {
                this.lastWifiList = updateDataLists(list, this.lastWifiList);
            }
        }
    }

    public final long getWifiAge(String macAddress) {
        Object[] objArr = {macAddress};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8c86c544a37995b5814ef95c54ed045", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8c86c544a37995b5814ef95c54ed045")).longValue();
        }
        // An unknown MAC or an empty map gives 0, so a caller cannot tell "just changed" from
        // "never seen".
        return getAge(this.lastWifiList, WifiUtils.getMac(macAddress));
    }

    private static LongSparseArray<CurrentDataItem> updateDataLists(List<IBaseData> scan, LongSparseArray<CurrentDataItem> previous) {
        Object[] objArr = {scan, previous};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b430dbfa7670446ce2f096b835d19ae3", 4611686018427387904L)) {
            return (LongSparseArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b430dbfa7670446ce2f096b835d19ae3");
        }
        LongSparseArray<CurrentDataItem> current = new LongSparseArray<>();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // With no earlier data, every entry is treated as a first sighting and marked isInit
        // false. Later scans mark new or changed entries true.
        if (previous.size() != 0) {
            for (IBaseData wifi : scan) {
                long mac = wifi.getMac();
                // An unchanged entry reuses the same object and keeps its old realTime. For
                // example, seen at -60 at 1000 ms and again at -60 at 5000 ms, it reports an age
                // of 5000 at 6000 ms. A change to -61 at 5000 ms would reset the age to 1000.
                CurrentDataItem item = previous.get(mac);
                if (item == null) {
                    item = new CurrentDataItem();
                    item.strength = wifi.getStrength();
                    item.realTime = elapsedRealtime;
                    item.isInit = true;
                } else if (wifi.getStrength() != item.strength) {
                    // signal strength changed: restart the age of this access point
                    item.strength = wifi.getStrength();
                    item.realTime = elapsedRealtime;
                    item.isInit = true;
                }
                // If a MAC appears twice in one scan, the later put replaces the earlier one.
                current.put(mac, item);
            }
        } else {
            for (IBaseData wifi : scan) {
                CurrentDataItem item = new CurrentDataItem();
                item.strength = wifi.getStrength();
                item.realTime = elapsedRealtime;
                item.isInit = false;
                current.put(wifi.getMac(), item);
            }
        }
        return current;
    }

    private static long getAge(LongSparseArray<CurrentDataItem> items, long mac) {
        Object[] objArr = {items, new Long(mac)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "41dcc8a786e8c7d103edea7cd5c0a1ee", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "41dcc8a786e8c7d103edea7cd5c0a1ee")).longValue();
        } else if (items == null || items.size() == 0) {
            return 0;
        } else {
            CurrentDataItem item = items.get(mac);
            if (item == null) {
                return 0;
            }
            return SystemClock.elapsedRealtime() - item.realTime;
        }
    }

    /**
     * Mutable per-access-point record, updated in place when a strength change is detected.
     */
    private static class CurrentDataItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean isInit;
        public long realTime;
        public int strength;

        CurrentDataItem() {
        }
    }
}
