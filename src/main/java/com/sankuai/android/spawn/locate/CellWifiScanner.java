package com.sankuai.android.spawn.locate;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the serving cell, its neighbours and up to five Wi-Fi BSSIDs into one snapshot, which
 * can be serialised as JSON.
 */
public class CellWifiScanner {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context          context;
    private TelephonyManager telephonyManager;
    private WifiManager      wifiManager;

    public CellWifiScanner(Context context)

    {
        Object[] localObject = new Object[1];
        localObject[0] = context;
        // Each method first asks PatchProxy whether a replacement is installed. If one is, the
        // call is dispatched there and the rest of the body does not run.
        if (PatchProxy.isSupport(localObject, this, changeQuickRedirect, false, "e94bc2c30ba922d7ce9097dd6c0baab9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(localObject, this, changeQuickRedirect, false, "e94bc2c30ba922d7ce9097dd6c0baab9");
            return;
        }
        this.context = context;
        this.telephonyManager = ((TelephonyManager) context.getSystemService("phone"));
        this.wifiManager = ((WifiManager) context.getSystemService("wifi"));
    }

    /**
     * Returns an empty string, never null, when building or serialising the snapshot throws.
     */
    public String scanToJson() {
        Object[] localObject = new Object[0];
        if (PatchProxy.isSupport(localObject, this, changeQuickRedirect, false, "f989c827bed044a2c499570aa195ef79", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(localObject, this, changeQuickRedirect, false, "f989c827bed044a2c499570aa195ef79");
        }
        try {
            return toJson(snapshot());
        } catch (Exception localException) {
            localException.printStackTrace();
            return "";
        }
    }

    /**
     * Output shape is {"time":t,"cells":[{mcc,mnc,lac,cid,rt}],"macs":[...]}. The cell rssi and
     * time fields are not written, and a null cell list becomes an empty array.
     */
    private String toJson(ScanSnapshot paramScanSnapshot)
            throws JSONException {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = paramScanSnapshot;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "75d20d3bb485a2270ca56aa57bbbd5a0", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "75d20d3bb485a2270ca56aa57bbbd5a0");
        }
        JSONObject localObject = new JSONObject();
        ((JSONObject) localObject).put("time", paramScanSnapshot.timestamp);
        JSONArray localJSONArray = new JSONArray();
        if (paramScanSnapshot.cells != null) {
            Iterator localObject2 = paramScanSnapshot.cells.iterator();
            while (localObject2.hasNext()) {
                CellInfo localCellInfo = (CellInfo) ((Iterator) localObject2).next();
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("mcc", localCellInfo.mcc);
                localJSONObject.put("mnc", localCellInfo.mnc);
                localJSONObject.put("lac", localCellInfo.lac);
                localJSONObject.put("cid", localCellInfo.cid);
                localJSONObject.put("rt", localCellInfo.getRadioType());
                localJSONArray.put(localJSONObject);
            }
        }
        ((JSONObject) localObject).put("cells", localJSONArray);
        ((JSONObject) localObject).put("macs", new JSONArray(paramScanSnapshot.macs));
        return localObject.toString();
    }

    /**
     * A failure while reading cells leaves the cell list empty instead of aborting, so the Wi-Fi
     * part is still collected.
     */
    public ScanSnapshot snapshot() {
        Object[] localObject = new Object[0];
        if (PatchProxy.isSupport(localObject, this, changeQuickRedirect, false, "e9c8b3a2a759d130183323943ea99aee", 6917529027641081856L)) {
            return (ScanSnapshot) PatchProxy.accessDispatch(localObject, this, changeQuickRedirect, false, "e9c8b3a2a759d130183323943ea99aee");
        }
        ScanSnapshot localObject1 = new ScanSnapshot();
        ((ScanSnapshot) localObject1).timestamp = System.currentTimeMillis();
        List<CellInfo> localList = new ArrayList<>();
        try {
            localList = collectCells();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        ((ScanSnapshot) localObject1).cells = filterValidCells(localList);
        ((ScanSnapshot) localObject1).macs = collectWifiMacs();
        return localObject1;
    }

    /**
     * Returns an empty list when there is no telephony service, when either location permission
     * string gives a non-zero ContextCompat.checkSelfPermission result, or when the operator string is empty.
     */
    private List<CellInfo> collectCells()
    {
        int mnc = 0;
        Object[] localObject = new Object[0];
        if (PatchProxy.isSupport(localObject, this, changeQuickRedirect, false, "b5cdbcd05412b105ff0708189ba23bb0", 6917529027641081856L)) {
            return (List) PatchProxy.accessDispatch(localObject, this, changeQuickRedirect, false, "b5cdbcd05412b105ff0708189ba23bb0");
        }
        List<CellInfo> localList = new ArrayList<>();
        if (this.telephonyManager == null) {
            return localList;
        }
        if ((ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") != 0) || (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0)) {
            return localList;
        }
        CellInfo localCellInfo = new CellInfo();
        // 460 is used as the default mobile country code
        int mcc = 460;
        if (this.telephonyManager.getCellLocation() instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) this.telephonyManager.getCellLocation();
            if (gsmLocation == null) {
                return localList;
            }
            if ((this.telephonyManager.getNetworkOperator() == null) || (this.telephonyManager.getNetworkOperator().length() == 0)) {
                return localList;
            }
            try {
                // The operator string is read as three MCC digits followed by two MNC digits, so
                // "31026" gives mcc 310 and mnc 26. mcc is only assigned after both parses
                // succeed, so a bad MNC leaves mcc at its default.
                int parsedMcc = Integer.parseInt(this.telephonyManager.getNetworkOperator().substring(0, 3));
                mnc = Integer.parseInt(this.telephonyManager.getNetworkOperator().substring(3, 5));
                mcc = parsedMcc;
            } catch (Exception localException1) {
                // On a parse failure, mnc becomes 1 unless the network type is GPRS (1) or EDGE
                // (2). getRadioType later reports such cells as 3.
                int networkType = this.telephonyManager.getNetworkType();
                if ((networkType != 1) && (networkType != 2)) {
                    mnc = 1;
                }
            }
            int networkType = this.telephonyManager.getNetworkType();
            String str;
            // Every network type other than GPRS and EDGE is labelled "wcdma".
            if ((networkType != 1) && (networkType != 2)) {
                str = "wcdma";
            } else {
                str = "gsm";
            }
            localCellInfo.cid = gsmLocation.getCid();
            localCellInfo.mcc = mcc;
            localCellInfo.mnc = mnc;
            localCellInfo.lac = gsmLocation.getLac();
            localCellInfo.radioType = str;
            localCellInfo.time = System.currentTimeMillis();
            localList.add(localCellInfo);
            List<NeighboringCellInfo> neighbors = this.telephonyManager.getNeighboringCellInfo();
            if (neighbors != null) {
                for (NeighboringCellInfo neighbor : neighbors) {
                    CellInfo neighborCellInfo = new CellInfo();
                    neighborCellInfo.cid = neighbor.getCid();
                    // Neighbours inherit the serving cell's mcc, mnc and radio type. Only their
                    // cid, lac and rssi come from the neighbour itself.
                    neighborCellInfo.mcc = mcc;
                    neighborCellInfo.mnc = mnc;
                    neighborCellInfo.lac = neighbor.getLac();
                    neighborCellInfo.radioType = str;
                    // converts the ASU value to dBm
                    neighborCellInfo.rssi = (neighbor.getRssi() * 2 - 113);
                    neighborCellInfo.time = System.currentTimeMillis();
                    localList.add(neighborCellInfo);
                }
            }
        } else if (this.telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaLocation = (CdmaCellLocation) this.telephonyManager.getCellLocation();
            if (cdmaLocation == null) {
                return localList;
            }
            if ((this.telephonyManager.getNetworkOperator() == null) || (this.telephonyManager.getNetworkOperator().length() == 0)) {
                return localList;
            }
            int cdmaMcc = 460;
            try {
                cdmaMcc = Integer.parseInt(this.telephonyManager.getNetworkOperator().substring(0, 3));
            } catch (Exception localException2) {
            }
            // CDMA fields are mapped as base station id to cid, system id to mnc and network id to
            // lac. No neighbours are collected on this path.
            localCellInfo.cid = cdmaLocation.getBaseStationId();
            localCellInfo.mcc = cdmaMcc;
            localCellInfo.mnc = cdmaLocation.getSystemId();
            localCellInfo.lac = cdmaLocation.getNetworkId();
            localCellInfo.radioType = "cdma";
            localCellInfo.time = System.currentTimeMillis();
            localList.add(localCellInfo);
        }
        return localList;
    }

    /**
     * Drops any cell whose lac or cid is -1. Returns null only when given null.
     */
    private List<CellInfo> filterValidCells(List<CellInfo> paramList) {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = paramList;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "f30d74c3e03418693067f5fa3eeb1b01", 6917529027641081856L)) {
            return (List) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "f30d74c3e03418693067f5fa3eeb1b01");
        }
        if (paramList == null) {
            return null;
        }
        List<CellInfo> localArrayList = new ArrayList<>();
        Iterator localObject2 = paramList.iterator();
        while (((Iterator) localObject2).hasNext()) {
            CellInfo localCellInfo = (CellInfo) ((Iterator) localObject2).next();
            if ((-1 != localCellInfo.lac) && (-1 != localCellInfo.cid)) {
                localArrayList.add(localCellInfo);
            }
        }
        return localArrayList;
    }

    /**
     * Returns at most five BSSIDs, strongest first. Entries with a null BSSID are skipped and do
     * not count toward the five. The list is empty when there is no Wi-Fi manager, a permission
     * result is non-zero, or there are no scan results.
     */
    private List<String> collectWifiMacs() {
        Object[] arrayOfObject = new Object[0];
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "52223df8fc5837da94699e6639963d6b", 6917529027641081856L)) {
            return (List) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "52223df8fc5837da94699e6639963d6b");
        }
        List<String> localArrayList = new ArrayList<>();
        if (this.wifiManager == null) {
            return localArrayList;
        }
        List<ScanResult> localList = null;
        if ((ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0) && (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0)) {
            localList = this.wifiManager.getScanResults();
        }
        if ((localList == null) || (localList.isEmpty())) {
            return localArrayList;
        }
        // strongest signal first
        Collections.sort(localList, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult paramScanResult1, ScanResult paramScanResult2) {
                return compareByLevel(paramScanResult1, paramScanResult2);
            }

            // Levels are negative dBm values, and subtracting in this order sorts them in
            // descending order, so -40 comes before -70.
            public int compareByLevel(ScanResult paramScanResult1, ScanResult paramScanResult2) {
                return paramScanResult2.level - paramScanResult1.level;
            }
        });
        int i = 0;
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext()) {
            ScanResult localScanResult = (ScanResult) localIterator.next();
            if (localScanResult.BSSID != null) {
                localArrayList.add(localScanResult.BSSID);
                i += 1;
                if (i >= 5) {
                    return localArrayList;
                }
            }
        }
        return localArrayList;
    }

    public static class CellInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int    cid;
        public int    lac;
        public int    mcc;
        public int    mnc;
        public long   time;
        public String radioType;
        public int    rssi;

        /**
         * Returns 2 for "cdma", 3 when mnc is 1, and 1 otherwise. The check is on mnc alone, so
         * any non-CDMA cell with mnc 1 reports 3.
         */
        public int getRadioType() {
            Object[] arrayOfObject = new Object[0];
            if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "289d65407ad633ebf4e3af854d7c0b22", 6917529027641081856L)) {
                return ((Integer) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "289d65407ad633ebf4e3af854d7c0b22")).intValue();
            }
            if ("cdma".equals(this.radioType)) {
                return 2;
            }
            if (this.mnc == 1) {
                return 3;
            }
            return 1;
        }
    }

    /**
     * Empty collections are used for missing data. cells is null only if filterValidCells was
     * given null.
     */
    public static class ScanSnapshot {
        public List<CellInfo> cells;
        public List<String>   macs;
        public long           timestamp;
    }
}
