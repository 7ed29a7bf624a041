/*
 * Keeps the latest BLE beacon scan sorted by signal strength and turns it into a JSON array for
 * location requests. updateBeaconList replaces the shared beaconList, and getBeaconJsonArray reads
 * it. Both methods synchronize on the single Holder instance. Each public method first asks
 * PatchProxy and, if it reports support, returns the dispatched result instead of running its
 * body.
 */
package com.meituan.android.common.locate.ble;

import android.support.annotation.NonNull;

import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.provider.BeaconInfo;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class BleScanManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the strongest beacon first and is replaced whole on each non-empty update.
     */
    private static final CopyOnWriteArrayList<BeaconInfo> beaconList;

    /**
     * With this default, getBeaconJsonArray returns an empty array until another value is
     * assigned.
     */
    public static int SCAN_STRATEGY = 0b111;
    public static int BLE_CAPACITY = 10;
    /**
     * Freshness window in milliseconds (30000); older beacons are left out of the JSON.
     */
    public static long BLE_REPORT_INTERVAL = 30 * 1000L;

    private BleScanManager() {
    }

    public static BleScanManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "22860d0f0465380e28e10d870ebd79f2", 4611686018427387904L)) {
            return (BleScanManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "22860d0f0465380e28e10d870ebd79f2");
        }
        return Holder.INSTANCE;
    }

    public synchronized void updateBeaconList(List<BeaconInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "17db85ab106f24c69b2ce22e77b93495", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "17db85ab106f24c69b2ce22e77b93495");
            return;
        }
        // A null or empty list keeps the previous beacons.
        if (list != null && list.size() > 0) {
            List<BeaconInfo> tmp = new ArrayList<>(list);
            Collections.sort(tmp, new Comparator<BeaconInfo>() {
                @Override
                public int compare(BeaconInfo o1, BeaconInfo o2) {
                    // Sorts by descending rssi: compare(-40, -70) gives -30, so -40 comes first.
                    return o2.rssi - o1.rssi;
                }
            });
            beaconList.clear();
            beaconList.addAll(tmp);
        }
    }

    public synchronized JSONArray getBeaconJsonArray(final @NonNull String cmd) {
        if (PatchProxy.isSupport(new Object[]{cmd}, this, changeQuickRedirect, false, "223df0a06fcbce48f4a41ad06c45f5d0", 4611686018427387904L)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{cmd}, this, changeQuickRedirect, false, "223df0a06fcbce48f4a41ad06c45f5d0");
        }
        JSONArray jsonArray = new JSONArray();
        // Strategy 7 reports no beacons
        if (SCAN_STRATEGY == 0b111) {
            return jsonArray;
        }
        final long now = System.currentTimeMillis();
        try {
            // Only the top BLE_CAPACITY entries are checked, and stale ones are skipped, not
            // replaced. With 15 beacons, capacity 10 and 3 stale in the top 10, 7 are returned.
            for (int i = 0; i < Math.min(beaconList.size(), BLE_CAPACITY); ++i) {
                if (now - beaconList.get(i).updateTime < BLE_REPORT_INTERVAL) {
                    jsonArray.put(beaconList.get(i).convert2Json());
                }
            }
            // The reported value is cmd, an underscore and the count, such as "locate_7".
            SnifferReporter.SnifferModel report = new SnifferReporter.SnifferModel("ble_scan_module", "type_scan_ble_cnt", cmd + "_" + jsonArray.length(), "");
            SnifferPreProcessReport.snifferSuccess(report);
        } catch (Exception e) {
            // On failure, the entries added so far are still returned.
            LogUtils.d("addBeaconInfoForLocate exception: " + e.getMessage());
        }
        return jsonArray;
    }

    private static class Holder {
        private static final BleScanManager INSTANCE = new BleScanManager();
    }

    static {
        beaconList = new CopyOnWriteArrayList<>();
    }
}
