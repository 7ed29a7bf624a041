/*
 * Gathers the phone's serving and neighbouring cell towers and up to five nearby Wi-Fi BSSIDs,
 * then serialises them as JSON. scanToJson calls snapshot, which stamps the current time, collects
 * cells through collectCells, drops entries whose lac or cid is -1 in filterValidCells, and
 * gathers Wi-Fi addresses in collectWifiMacs. toJson then turns the resulting ScanSnapshot into a
 * string. Both collectors read the context and system services stored by the constructor. Each
 * returns an empty list when its service is missing or either location permission is not granted.
 * CellInfo and ScanSnapshot are plain holders passed between these steps.
 */
package com.sankuai.android.spawn.locate;

import android.content.Context;
import android.content.pm.PackageManager;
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

public class CellWifiScanner {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept only for the location permission checks in collectCells and collectWifiMacs.
     */
    private Context          context;
    /**
     * Either manager may be null if getSystemService returns null; collectCells and
     * collectWifiMacs each check for that and return an empty list.
     */
    private TelephonyManager telephonyManager;
    private WifiManager      wifiManager;

    public CellWifiScanner(Context context)

    {
        Object[] localObject = new Object[1];
        localObject[0] = context;
        // When PatchProxy reports support, the packed arguments go to accessDispatch and the field
        // setup below is skipped; each following method of this class opens with the same guard.
        if (PatchProxy.isSupport(localObject, this, changeQuickRedirect, false, "e94bc2c30ba922d7ce9097dd6c0baab9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(localObject, this, changeQuickRedirect, false, "e94bc2c30ba922d7ce9097dd6c0baab9");
            return;
        }
        this.context = context;
        this.telephonyManager = ((TelephonyManager) context.getSystemService("phone"));
        this.wifiManager = ((WifiManager) context.getSystemService("wifi"));
    }

    public String scanToJson() {
        Object[] localObject = new Object[0];
        if (PatchProxy.isSupport(localObject, this, changeQuickRedirect, false, "f989c827bed044a2c499570aa195ef79", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(localObject, this, changeQuickRedirect, false, "f989c827bed044a2c499570aa195ef79");
        }
        // Any exception from collecting or building JSON is printed and turned into an empty
        // string, so callers get "" instead of an exception.
        try {
            return toJson(snapshot());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds {time, cells:[{mcc, mnc, lac, cid, rt}], macs:[...]}; each cell's rssi and time are
     * not written, and rt is the number from getRadioType rather than the radioType string.
     */
    private String toJson(ScanSnapshot snapshot)
            throws JSONException {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = snapshot;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "75d20d3bb485a2270ca56aa57bbbd5a0", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "75d20d3bb485a2270ca56aa57bbbd5a0");
        }
        JSONObject json = new JSONObject();
        json.put("time", snapshot.timestamp);
        JSONArray cellArray = new JSONArray();
        // A null cell list, which filterValidCells returns for null input, still yields an empty
        // "cells" array.
        if (snapshot.cells != null) {
            Iterator cellIterator = snapshot.cells.iterator();
            while (cellIterator.hasNext()) {
                CellInfo cell = (CellInfo) cellIterator.next();
                JSONObject cellJson = new JSONObject();
                cellJson.put("mcc", cell.mcc);
                cellJson.put("mnc", cell.mnc);
                cellJson.put("lac", cell.lac);
                cellJson.put("cid", cell.cid);
                cellJson.put("rt", cell.getRadioType());
                cellArray.put(cellJson);
            }
        }
        json.put("cells", cellArray);
        json.put("macs", new JSONArray(snapshot.macs));
        return json.toString();
    }

    public ScanSnapshot snapshot() {
        Object[] localObject = new Object[0];
        if (PatchProxy.isSupport(localObject, this, changeQuickRedirect, false, "e9c8b3a2a759d130183323943ea99aee", 6917529027641081856L)) {
            return (ScanSnapshot) PatchProxy.accessDispatch(localObject, this, changeQuickRedirect, false, "e9c8b3a2a759d130183323943ea99aee");
        }
        ScanSnapshot result = new ScanSnapshot();
        // The timestamp is taken before any scanning, so it marks when collection began.
        result.timestamp = System.currentTimeMillis();
        List<CellInfo> cells = new ArrayList<>();
        // A failure while reading cell data is printed and leaves the empty list in place, so
        // Wi-Fi addresses are still collected.
        try {
            cells = collectCells();
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.cells = filterValidCells(cells);
        result.macs = collectWifiMacs();
        return result;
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
        List<CellInfo> cells = new ArrayList<>();
        if (this.telephonyManager == null) {
            return cells;
        }
        if ((ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
            return cells;
        }
        CellInfo servingCell = new CellInfo();
        // 460 is used as the default mobile country code
        int mcc = 460;
        // If the cell location is neither GSM nor CDMA, including null, neither branch runs and
        // the empty list is returned.
        if (this.telephonyManager.getCellLocation() instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) this.telephonyManager.getCellLocation();
            if (gsmLocation == null) {
                return cells;
            }
            if ((this.telephonyManager.getNetworkOperator() == null) || (this.telephonyManager.getNetworkOperator().length() == 0)) {
                return cells;
            }
            try {
                // The operator string starts with a three-digit country code followed by the
                // network code, so "46000" gives mcc 460 and mnc 0. mcc is assigned only after
                // both parses succeed, so a short string such as "460" fails on substring(3, 5)
                // and mcc keeps the default.
                int parsedMcc = Integer.parseInt(this.telephonyManager.getNetworkOperator().substring(0, 3));
                mnc = Integer.parseInt(this.telephonyManager.getNetworkOperator().substring(3, 5));
                mcc = parsedMcc;
            } catch (Exception e) {
                // On a parse failure mnc becomes 1 for every network type except GPRS and EDGE,
                // which keep 0.
                int networkType = this.telephonyManager.getNetworkType();
                if ((networkType != TelephonyManager.NETWORK_TYPE_GPRS) && (networkType != TelephonyManager.NETWORK_TYPE_EDGE)) {
                    mnc = 1;
                }
            }
            // Any type other than GPRS or EDGE, including unknown, is labelled "wcdma", and the
            // serving cell and all neighbours share this label.
            int networkType = this.telephonyManager.getNetworkType();
            String radioType;
            if ((networkType != TelephonyManager.NETWORK_TYPE_GPRS) && (networkType != TelephonyManager.NETWORK_TYPE_EDGE)) {
                radioType = "wcdma";
            } else {
                radioType = "gsm";
            }
            servingCell.cid = gsmLocation.getCid();
            servingCell.mcc = mcc;
            servingCell.mnc = mnc;
            servingCell.lac = gsmLocation.getLac();
            servingCell.radioType = radioType;
            servingCell.time = System.currentTimeMillis();
            cells.add(servingCell);
            // Neighbours reuse the serving cell's mcc, mnc and radio type; only cid, lac and
            // signal come from each neighbour.
            List<NeighboringCellInfo> neighbors = this.telephonyManager.getNeighboringCellInfo();
            if (neighbors != null) {
                for (NeighboringCellInfo neighbor : neighbors) {
                    CellInfo neighborCellInfo = new CellInfo();
                    neighborCellInfo.cid = neighbor.getCid();
                    neighborCellInfo.mcc = mcc;
                    neighborCellInfo.mnc = mnc;
                    neighborCellInfo.lac = neighbor.getLac();
                    neighborCellInfo.radioType = radioType;
                    // converts the ASU value to dBm
                    neighborCellInfo.rssi = (neighbor.getRssi() * 2 - 113);
                    neighborCellInfo.time = System.currentTimeMillis();
                    cells.add(neighborCellInfo);
                }
            }
        } else if (this.telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaLocation = (CdmaCellLocation) this.telephonyManager.getCellLocation();
            if (cdmaLocation == null) {
                return cells;
            }
            if ((this.telephonyManager.getNetworkOperator() == null) || (this.telephonyManager.getNetworkOperator().length() == 0)) {
                return cells;
            }
            // CDMA keeps its own default of 460 and silently ignores a parse failure; only the
            // country code is read from the operator string.
            int cdmaMcc = 460;
            try {
                cdmaMcc = Integer.parseInt(this.telephonyManager.getNetworkOperator().substring(0, 3));
            } catch (Exception e) {
            }
            // CDMA ids fill the shared fields: base station id as cid, system id as mnc and
            // network id as lac. No neighbour cells are added in this branch.
            servingCell.cid = cdmaLocation.getBaseStationId();
            servingCell.mcc = cdmaMcc;
            servingCell.mnc = cdmaLocation.getSystemId();
            servingCell.lac = cdmaLocation.getNetworkId();
            servingCell.radioType = "cdma";
            servingCell.time = System.currentTimeMillis();
            cells.add(servingCell);
        }
        return cells;
    }

    /**
     * Null input gives null, which toJson handles. Otherwise a new list keeps only cells whose lac
     * and cid are both not -1, so a cell with lac 4 and cid -1 is dropped.
     */
    private List<CellInfo> filterValidCells(List<CellInfo> cells) {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = cells;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "f30d74c3e03418693067f5fa3eeb1b01", 6917529027641081856L)) {
            return (List) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "f30d74c3e03418693067f5fa3eeb1b01");
        }
        if (cells == null) {
            return null;
        }
        List<CellInfo> validCells = new ArrayList<>();
        Iterator cellIterator = cells.iterator();
        while (cellIterator.hasNext()) {
            CellInfo cell = (CellInfo) cellIterator.next();
            if ((-1 != cell.lac) && (-1 != cell.cid)) {
                validCells.add(cell);
            }
        }
        return validCells;
    }

    private List<String> collectWifiMacs() {
        Object[] arrayOfObject = new Object[0];
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, "52223df8fc5837da94699e6639963d6b", 6917529027641081856L)) {
            return (List) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "52223df8fc5837da94699e6639963d6b");
        }
        List<String> macs = new ArrayList<>();
        if (this.wifiManager == null) {
            return macs;
        }
        // scanResults stays null unless both location permissions are granted, and that null takes
        // the empty-list return below.
        List<ScanResult> scanResults = null;
        if ((ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
            scanResults = this.wifiManager.getScanResults();
        }
        if ((scanResults == null) || (scanResults.isEmpty())) {
            return macs;
        }
        // strongest signal first
        Collections.sort(scanResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult first, ScanResult second) {
                return compareByLevel(first, second);
            }

            public int compareByLevel(ScanResult first, ScanResult second) {
                // With levels -40 and -70, -70 - (-40) = -30 is negative, so the -40 network is
                // ordered first; Collections.sort reorders the list returned by getScanResults in
                // place.
                return second.level - first.level;
            }
        });
        // Only non-null BSSIDs count toward the limit of five; entries with a null BSSID are
        // skipped.
        int count = 0;
        Iterator iterator = scanResults.iterator();
        while (iterator.hasNext()) {
            ScanResult scanResult = (ScanResult) iterator.next();
            if (scanResult.BSSID != null) {
                macs.add(scanResult.BSSID);
                count += 1;
                if (count >= 5) {
                    return macs;
                }
            }
        }
        return macs;
    }

    /**
     * Values for one cell tower; filterValidCells removes entries whose lac or cid is -1. rssi is
     * assigned only for GSM neighbours and stays 0 otherwise, and time is when each entry was
     * built.
     */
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
         * The "cdma" check comes first, so a CDMA cell whose system id is 1 still gives 2.
         * Otherwise an mnc of 1 gives 3, and everything else, such as a GSM cell with mnc 0, gives
         * 1.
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
     * Result of one snapshot call: the time collection started, the filtered cell list, and up to
     * five BSSIDs in descending signal order.
     */
    public static class ScanSnapshot {
        public List<CellInfo> cells;
        public List<String>   macs;
        public long           timestamp;
    }
}
