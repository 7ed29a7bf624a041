/*
 * One process-wide instance reads the platform's cell list, turns each GSM, WCDMA, LTE or CDMA
 * entry into the SDK's CellInfo, and writes such lists into a locate request as JSON. Reading
 * needs either location permission, and on a failure the towers gathered so far are returned.
 */
package com.meituan.mars.android.libmain.provider;

import android.content.Context;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The base station provider: the cell towers the phone sees now, read from the telephony
 * service (with the location permission), and their form in a locate request.
 */
public class AppListProvider {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppListProvider instance;
    private final Context context;

    private AppListProvider(Context context) {
        // The application context is kept when there is one, so the shared instance does not hold
        // on to the caller's context.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * The first caller's context wins; contexts passed later are ignored.
     */
    public static AppListProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (AppListProvider.class) {
                if (instance == null) {
                    instance = new AppListProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * The towers seen now, registered ones first; empty without the permission or telephony.
     */
    public List<CellInfo> getCellInfoList() {
        List<CellInfo> cells = new ArrayList<>();
        // Returns empty only when neither fine nor coarse location permission is granted; either
        // one is enough.
        if (!LocationUtils.checkPermissions(context, new String[]{"android.permission.ACCESS_FINE_LOCATION"})
                && !LocationUtils.checkPermissions(context, new String[]{"android.permission.ACCESS_COARSE_LOCATION"})) {
            return cells;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<android.telephony.CellInfo> all = telephony == null ? null : telephony.getAllCellInfo();
            if (all == null) {
                return cells;
            }
            for (android.telephony.CellInfo info : all) {
                CellInfo cell = toCellInfo(info);
                if (cell != null) {
                    // Registered towers go to the front and others are appended: scanning A (not
                    // registered), then B (registered), then C (registered) gives C, B, A.
                    cells.add(info.isRegistered() ? 0 : cells.size(), cell);
                }
            }
        } catch (Exception e) {
            // A failure in the service call or in a conversion is logged, and the towers added
            // before it are still returned.
            LogUtils.log(AppListProvider.class, e);
        }
        return cells;
    }

    public List<CellInfo> getCellInfos() {
        return getCellInfoList();
    }

    /**
     * The same towers, copied into an ArrayList for callers that need that type.
     */
    public ArrayList<CellInfo> getScanInfo() {
        return new ArrayList<>(getCellInfoList());
    }

    /**
     * Any other CellInfo subclass gives null and is skipped by the caller. For LTE the tracking
     * area code goes into lac and the cell identity into cid. Fields the platform cannot read
     * carry whatever value it reports, copied as is.
     */
    private static CellInfo toCellInfo(android.telephony.CellInfo info) {
        CellInfo cell = new CellInfo();
        if (info instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
            cell.radioType = "gsm";
            cell.mcc = id.getMcc();
            cell.mnc = id.getMnc();
            cell.lac = id.getLac();
            cell.cid = id.getCid();
            cell.signalStrength = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
            cell.radioType = "wcdma";
            cell.mcc = id.getMcc();
            cell.mnc = id.getMnc();
            cell.lac = id.getLac();
            cell.cid = id.getCid();
            cell.signalStrength = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
            cell.radioType = "lte";
            cell.mcc = id.getMcc();
            cell.mnc = id.getMnc();
            cell.lac = id.getTac();
            cell.cid = id.getCi();
            cell.signalStrength = ((CellInfoLte) info).getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoCdma) {
            CellIdentityCdma id = ((CellInfoCdma) info).getCellIdentity();
            cell.radioType = "cdma";
            cell.sid = id.getSystemId();
            cell.nid = id.getNetworkId();
            cell.bid = id.getBasestationId();
            cell.signalStrength = ((CellInfoCdma) info).getCellSignalStrength().getDbm();
        } else {
            return null;
        }
        return cell;
    }

    /**
     * Puts the towers under "cell_towers", as the locate request carries them.
     */
    public boolean addCellInfo(JSONObject request, List<CellInfo> cells) {
        // Each tower carries radio_type and rss, plus sid, nid and bid for CDMA, or mcc, mnc, lac
        // and cid for the others. A null list still writes an empty array and returns false; true
        // means at least one tower was built. If a put fails, the error is logged and
        // "cell_towers" may be missing.
        JSONArray towers = new JSONArray();
        try {
            if (cells != null) {
                for (CellInfo cell : cells) {
                    JSONObject tower = new JSONObject();
                    tower.put("radio_type", cell.radioType);
                    if ("cdma".equals(cell.radioType)) {
                        tower.put("sid", cell.sid).put("nid", cell.nid).put("bid", cell.bid);
                    } else {
                        tower.put("mcc", cell.mcc).put("mnc", cell.mnc).put("lac", cell.lac).put("cid", cell.cid);
                    }
                    tower.put("rss", cell.signalStrength);
                    towers.put(tower);
                }
            }
            request.put("cell_towers", towers);
        } catch (Exception e) {
            LogUtils.log(AppListProvider.class, e);
        }
        return towers.length() > 0;
    }
}
