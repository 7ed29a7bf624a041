/*
 * Finds the device's current serving cell by trying several telephony sources in turn and
 * returning the first whose identifiers pass range checks. getCellLocation asks
 * TelephonyManager.getCellLocation first, then getAllCellInfo (converted by parseCellInfoList),
 * then the reflective getCellLocationExt and getCellLocationGemini. Each candidate is judged by
 * isValidLocation, and a failed check sets the shared status field to 9. The constructor must run
 * once CollectorEnvironment already holds a context, since the telephony service is taken from it.
 */
package com.meituan.mars.android.collector.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.meituan.mars.android.collector.CollectorEnvironment;
import com.meituan.mars.android.collector.utils.LocationUtils;
import com.meituan.mars.android.collector.utils.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CellLocationProvider {
    /**
     * Static hook checked at the start of every method: when PatchProxy reports support for a
     * call, the dispatched handler's result is returned and the method body below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts at -1 in the constructor and is set to 9 by isValidLocation when a non-null candidate
     * fails its checks.
     */
    public int status;
    /**
     * When this is null, getCellLocation returns null without trying any source.
     */
    public TelephonyManager telephonyManager;
    /**
     * Used by isValidLocation for LocationUtils.getCellType; getCellType uses its own context
     * argument instead.
     */
    public Context context;

    public CellLocationProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When the call is dispatched, the body below never runs, so the fields keep their Java
        // defaults (status 0, references null) rather than the values set here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e156b691c1494c83910d5000e23be25a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e156b691c1494c83910d5000e23be25a");
            return;
        }
        this.telephonyManager = null;
        this.context = null;
        this.status = -1;
        this.context = CollectorEnvironment.getContext();
        // The context from CollectorEnvironment must be non-null, because getSystemService is
        // called on it directly.
        this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
    }

    /**
     * Returns 9 when LocationUtils reports cells unavailable for the given context or no location
     * is passed, and 1 for a GsmCellLocation. Any other location gets 2 once the CdmaCellLocation
     * class loads, with a fallback to 9 if loading throws.
     */
    public int getCellType(CellLocation cellLocation, Context context) {
        Object[] objArr = {cellLocation, context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b674bee6d0facb6e5f3ce0c5a128fbcf", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b674bee6d0facb6e5f3ce0c5a128fbcf")).intValue();
        } else if (LocationUtils.isCellUnavailable(context) || cellLocation == null) {
            return 9;
        } else {
            if (cellLocation instanceof GsmCellLocation) {
                return 1;
            }
            try {
                Class.forName("android.telephony.cdma.CdmaCellLocation");
                return 2;
            } catch (Exception e) {
                LocationUtils.logError(e);
                return 9;
            }
        }
    }

    /**
     * Returns the first valid location from four sources in a fixed order. If none passes, it
     * returns whatever candidate is left, which may be invalid or null.
     */
    @SuppressLint("MissingPermission")
    public CellLocation getCellLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e054db972db66485ac8c88030207ab4e", 4611686018427387904L)) {
            return (CellLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e054db972db66485ac8c88030207ab4e");
        }
        LocationUtils.log("cgi|get sim1");
        if (this.telephonyManager == null) {
            return null;
        }
        CellLocation cellLocation = null;
        try {
            cellLocation = this.telephonyManager.getCellLocation();
        } catch (Exception e) {
            // ignored, the other sources below are tried next
        }
        if (isValidLocation(cellLocation)) {
            LocationUtils.log("cgi|sim1#1");
            return cellLocation;
        }
        try {
            // If getAllCellInfo returns null, parseCellInfoList returns null and the earlier
            // candidate is cleared; an exception leaves the candidate unchanged because the
            // assignment never happens.
            cellLocation = parseCellInfoList((List<?>) ReflectUtils.invoke(this.telephonyManager, "getAllCellInfo"));
        } catch (NoSuchMethodException e) {
            LocationUtils.log("cgi|sim1 \u2297 getAllCellInfo", true, "e");
        } catch (Exception e) {
            LocationUtils.logError(e);
        }
        if (isValidLocation(cellLocation)) {
            LocationUtils.log("cgi|sim1#2");
            return cellLocation;
        }
        try {
            // The Ext and Gemini calls pass 1 as their single argument and replace the candidate
            // only when they return non-null, so an earlier invalid candidate survives a null
            // result.
            Object a3 = ReflectUtils.invoke(this.telephonyManager, "getCellLocationExt", 1);
            if (a3 != null) {
                cellLocation = (CellLocation) a3;
            }
        } catch (NoSuchMethodException e) {
            LocationUtils.log("cgi|sim1 \u2297 getCellLocationExt", true, "e");
        } catch (Exception e) {
            LocationUtils.logError(e);
        }
        if (isValidLocation(cellLocation)) {
            LocationUtils.log("cgi|sim1#3");
            return cellLocation;
        }
        try {
            Object a4 = ReflectUtils.invoke(this.telephonyManager, "getCellLocationGemini", 1);
            if (a4 != null) {
                cellLocation = (CellLocation) a4;
            }
        } catch (NoSuchMethodException e) {
            LocationUtils.log("cgi|sim1 \u2297 getCellLocationGemini", true, "e");
        } catch (Exception e) {
            LocationUtils.logError(e);
        }
        if (isValidLocation(cellLocation)) {
            LocationUtils.log("cgi|sim1#4");
            return cellLocation;
        }
        // Falls through with the last candidate; isValidLocation has already set status to 9 for
        // each non-null candidate that failed.
        return cellLocation;
    }

    /**
     * Judges a candidate by the type code from LocationUtils.getCellType: code 1 gets range checks
     * on the GSM LAC and CID, code 2 gets its CDMA ids checked through reflection, and any other
     * code is accepted. Null is rejected without touching status.
     */
    private boolean isValidLocation(CellLocation cellLocation) {
        Object[] objArr = {cellLocation};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        boolean valid = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3465c09660afee9baa36b21f52be3816", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3465c09660afee9baa36b21f52be3816")).booleanValue();
        }
        if (cellLocation == null) {
            return false;
        }
        switch (LocationUtils.getCellType(cellLocation, this.context)) {
            case 1:
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                // LAC must not be -1 or 0 and must not exceed 65535; CID must not be -1, 0 or
                // 65535 and must stay below 268435455. For example, LAC 4660 with CID 12345
                // passes, while the same LAC with CID 65535 fails.
                if (gsmCellLocation.getLac() == -1 || gsmCellLocation.getLac() == 0 || gsmCellLocation.getLac() > 65535 || gsmCellLocation.getCid() == -1 || gsmCellLocation.getCid() == 0 || gsmCellLocation.getCid() == 65535 || gsmCellLocation.getCid() >= 268435455) {
                    valid = false;
                } else {
                    valid = true;
                }
                // CIDs 8, 10 and 33 are only logged as fake; the verdict computed above stands.
                switch (gsmCellLocation.getCid()) {
                    case 8:
                    case 10:
                    case 33:
                        LocationUtils.log("cgi|fake");
                        break;
                }
                break;
            case 2:
                try {
                    // Needs a system id above zero and network and base station ids of zero or
                    // more. If any reflective read throws, the location is accepted rather than
                    // rejected.
                    valid = ReflectUtils.invokeInt(cellLocation, "getSystemId") > 0 && ReflectUtils.invokeInt(cellLocation, "getNetworkId") >= 0 && ReflectUtils.invokeInt(cellLocation, "getBaseStationId") >= 0;
                } catch (Exception e) {
                    LocationUtils.logError(e);
                    valid = true;
                }
                break;
            default:
                valid = true;
                break;
        }
        // Apart from the constructor, status is written only here, so it stays at 9 after any
        // rejection.
        if (!valid) {
            this.status = 9;
            LocationUtils.log("cgi|illegal", true, "w");
        }
        return valid;
    }

    /**
     * Applies the same LAC and CID bounds as the GSM branch of isValidLocation to a neighbouring
     * cell and rejects null; unlike that method, it leaves status alone.
     */
    public boolean isValidNeighbor(NeighboringCellInfo neighboringCellInfo) {
        Object[] objArr = {neighboringCellInfo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce6165a6870984525bae31263d306477", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce6165a6870984525bae31263d306477")).booleanValue();
        }
        if (neighboringCellInfo == null || neighboringCellInfo.getLac() == -1 || neighboringCellInfo.getLac() == 0 || neighboringCellInfo.getLac() > 65535 || neighboringCellInfo.getCid() == -1 || neighboringCellInfo.getCid() == 0 || neighboringCellInfo.getCid() == 65535 || neighboringCellInfo.getCid() >= 268435455) {
            return false;
        }
        return true;
    }

    /**
     * Builds a cell location from the first usable entry of a {@code getAllCellInfo} result,
     * reading the cell identities through reflection.
     */
    private CellLocation parseCellInfoList(List<?> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8f734027721e853b8537915f9cd38097", 4611686018427387904L)) {
            return (CellLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8f734027721e853b8537915f9cd38097");
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        // The four CellInfo subtypes are resolved by name through this loader on every iteration;
        // if one fails to load, the catch below logs the error and the next entry is tried.
        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        // 1 = GSM, 2 = WCDMA, 3 = LTE, 4 = CDMA
        int cellType = 0;
        CdmaCellLocation cdmaCellLocation = null;
        CellLocation cdmaResult = null;
        GsmCellLocation gsmCellLocation = null;
        // Stops at the first entry that yields a cell identity. Null entries, unrecognised
        // subtypes and entries whose getCellIdentity returns null are skipped.
        for (int index = 0; index < list.size(); index++) {
            Object cellInfo = list.get(index);
            if (cellInfo == null) {
                continue;
            }
            try {
                Class<?> gsmClass = systemClassLoader.loadClass("android.telephony.CellInfoGsm");
                Class<?> wcdmaClass = systemClassLoader.loadClass("android.telephony.CellInfoWcdma");
                Class<?> lteClass = systemClassLoader.loadClass("android.telephony.CellInfoLte");
                Class<?> cdmaClass = systemClassLoader.loadClass("android.telephony.CellInfoCdma");
                if (gsmClass.isInstance(cellInfo)) {
                    cellType = 1;
                } else if (wcdmaClass.isInstance(cellInfo)) {
                    cellType = 2;
                } else if (lteClass.isInstance(cellInfo)) {
                    cellType = 3;
                } else if (cdmaClass.isInstance(cellInfo)) {
                    cellType = 4;
                } else {
                    cellType = 0;
                }
                if (cellType <= 0) {
                    continue;
                }
                Object typedCellInfo = cellType == 1 ? gsmClass.cast(cellInfo)
                        : cellType == 2 ? wcdmaClass.cast(cellInfo)
                        : cellType == 3 ? lteClass.cast(cellInfo)
                        : cellType == 4 ? cdmaClass.cast(cellInfo) : null;
                Object cellIdentity = ReflectUtils.invoke(typedCellInfo, "getCellIdentity");
                if (cellIdentity == null) {
                    continue;
                }
                int lac = 0;
                int cid = 0;
                int systemId = 0;
                int networkId = 0;
                int baseStationId = 0;
                // CDMA data goes into a CdmaCellLocation, and LTE maps its tracking area code and
                // cell identity onto the GSM LAC and CID slots. GSM and WCDMA read getLac and
                // getCid directly. For example, an LTE entry with TAC 100 and CI 2000 becomes a
                // GsmCellLocation with LAC 100 and CID 2000.
                if (cellType == 4) {
                    cdmaCellLocation = new CdmaCellLocation();
                    systemId = ReflectUtils.invokeInt(cellIdentity, "getSystemId");
                    networkId = ReflectUtils.invokeInt(cellIdentity, "getNetworkId");
                    baseStationId = ReflectUtils.invokeInt(cellIdentity, "getBasestationId");
                    int longitude = ReflectUtils.invokeInt(cellIdentity, "getLongitude");
                    // setCellLocationData takes base station id, latitude, longitude, system id
                    // and network id in that order, so latitude is read inline between the other
                    // values.
                    cdmaCellLocation.setCellLocationData(baseStationId,
                            ReflectUtils.invokeInt(cellIdentity, "getLatitude"), longitude, systemId, networkId);
                } else if (cellType == 3) {
                    lac = ReflectUtils.invokeInt(cellIdentity, "getTac");
                    cid = ReflectUtils.invokeInt(cellIdentity, "getCi", new Object[0]);
                    gsmCellLocation = new GsmCellLocation();
                    gsmCellLocation.setLacAndCid(lac, cid);
                } else {
                    lac = ReflectUtils.invokeInt(cellIdentity, "getLac");
                    cid = ReflectUtils.invokeInt(cellIdentity, "getCid");
                    gsmCellLocation = new GsmCellLocation();
                    gsmCellLocation.setLacAndCid(lac, cid);
                }
                if (cellType == 1) {
                    LocationUtils.logParts(new Object[]{"gsm@", lac, "&", cid});
                } else if (cellType == 2) {
                    LocationUtils.logParts(new Object[]{"wcdma@", lac, "&", cid});
                } else if (cellType == 3) {
                    LocationUtils.logParts(new Object[]{"lte@", lac, "&", cid});
                } else if (cellType == 4) {
                    LocationUtils.logParts(new Object[]{"cdma@", systemId, "&", networkId, "&", baseStationId});
                }
                // The return below chooses between this value and gsmCellLocation by the final
                // cellType, so a CDMA location left over from an earlier entry does not reach the
                // caller when a non-CDMA entry wins.
                cdmaResult = cdmaCellLocation;
                break;
            } catch (Exception e) {
                LocationUtils.logError(e);
                // On failure, any CDMA location built before the exception is kept, and the loop
                // moves on to the next entry.
                cdmaResult = cdmaCellLocation;
            }
        }
        // Chooses by the cellType of the last entry examined: 4 returns the CDMA location, and any
        // other value returns the GSM-style one, which is null if none was built.
        return cellType != 4 ? gsmCellLocation : cdmaResult;
    }
}
