/*
 * Keeps a log file named offline.log in the app's internal files directory and writes one JSON
 * record into it per location. The constructor resolves the file, creates it if absent and fetches
 * the cell and Wi-Fi providers. appendLocation then builds a record with buildLocationJson, which
 * adds position, accuracy, time, address and the providers' tower lists, and passes its bytes to
 * writeBytes. Writing stops once the file has reached 50 KB. The path and file are static and
 * shared, while the providers belong to the instance made by getInstance.
 */
package com.meituan.mars.android.libmain.offline;

import android.content.Context;
import android.location.Location;

import com.meituan.mars.android.collector.utils.FileCleaner;
import com.meituan.mars.android.libmain.provider.AppListProvider;
import com.meituan.mars.android.libmain.provider.WifiInfoProvider;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * OfflineLogUtils定位数据记录工具类，管理离线定位的log文件
 */
public class OfflineLogUtils {
    /**
     * Set by the constructor from Context.getFilesDir; it keeps its initial value if the
     * constructor got a null context.
     */
    private static String logDirPath = "";
    /**
     * Rebuilt from logDirPath in appendLocation while still null.
     */
    private static File logFile = null;
    private static OfflineLogUtils instance;
    /**
     * Left null when the constructor returns early on a null context; buildLocationJson then
     * leaves out the tower arrays.
     */
    private AppListProvider cellInfoProvider;
    private WifiInfoProvider wifiInfoProvider;
    public static ChangeQuickRedirect changeRedirect;

    public OfflineLogUtils(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "5f41cf147ea3db74526642ee9783bcd6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "5f41cf147ea3db74526642ee9783bcd6");
            return;
        }
        // With a null context neither the path, the file nor the providers are set up.
        if (context == null) return;
        logDirPath = context.getFilesDir().getPath();
        logFile = new File(logDirPath + "/offline.log");
        // A failed creation is only logged; appendLocation tries to create the file again.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
                LogUtils.d("OfflineLogUtils create log file success");
            } catch (IOException e) {
                LogUtils.d("OfflineLogUtils create log file exception: " + e.getMessage());
            }
        }
        cellInfoProvider = AppListProvider.getInstance(context);
        wifiInfoProvider = WifiInfoProvider.getInstance(context);
    }

    public synchronized static OfflineLogUtils getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeRedirect, true, "63cc0fb7787566454e2d47615a3fb349", 4611686018427387904L)) {
            return (OfflineLogUtils) PatchProxy.accessDispatch(new Object[]{context}, null, changeRedirect, true, "63cc0fb7787566454e2d47615a3fb349");
        }
        // Only the first caller's context is used; later contexts are ignored.
        if (null == instance) instance = new OfflineLogUtils(context);
        return instance;
    }

    /**
     * 将定位信息以JSON形式写入logFile，文件达到50KB后不再写入
     */
    public void appendLocation(Location loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeRedirect, false, "9c08b5141654da91475224854ddbfa61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeRedirect, false, "9c08b5141654da91475224854ddbfa61");
            return;
        }
        if (logFile == null) logFile = new File(logDirPath + "/offline.log");
        // Recreates the file if it no longer exists before the size check reads its length.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
                LogUtils.d("OfflineLogUtils create offline log file success");
            } catch (IOException e) {
                LogUtils.d("OfflineLogUtils create Offline log failed");
            }
        }
        // The size check comes before the write, so the file can pass 50 KB by one record. At
        // 51000 bytes a 500-byte record is still written, giving 51500, and the next call stops
        // here.
        if (logFile.length() >= 50 * 1024) {
            LogUtils.d("OfflineLogUtils offline log file is full");
            return;
        }
        JSONObject geojson = buildLocationJson(loc);
        // 空文件时以覆盖方式写入，否则追加
        boolean append = true;
        // Writing to an empty file with append false truncates nothing, so the result matches an
        // append.
        if (logFile.length() == 0) {
            append = false;
        }
        try {
            // The JSON text is encoded as UTF-8 and run through LocationUtils.ba2hex and then
            // hex2ba, and the resulting bytes are what gets written.
            byte[] geobyte = LocationUtils.hex2ba(LocationUtils.ba2hex(geojson.toString().getBytes("UTF-8")));
            writeBytes(logFile, geobyte, append);
        } catch (UnsupportedEncodingException e) {
            LogUtils.d("OfflineLogUtils " + e.getMessage());
        }
    }

    /**
     * Any exception stops filling the object. Fields put before it stay in the returned JSON, and a
     * location without extras gets an empty address.
     */
    public JSONObject buildLocationJson(Location loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeRedirect, false, "896f66dbd49febe2cb18c4250d6a4654", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{loc}, this, changeRedirect, false, "896f66dbd49febe2cb18c4250d6a4654");
        }
        JSONObject ret = new JSONObject();
        try {
            // A null loc throws here and an empty object is returned.
            ret.put("lat", loc.getLatitude());
            ret.put("lon", loc.getLongitude());
            ret.put("accuracy", loc.getAccuracy());
            ret.put("time", loc.getTime());
            // Without extras, or without an address key, the field is an empty string.
            ret.put("address", loc.getExtras() != null ? loc.getExtras().getString("address", "") : "");
            JSONObject wifiJson = new JSONObject();
            if (wifiInfoProvider != null) {
                // If wifiJson ends up without a wifi_towers array, getJSONArray throws and the
                // cell towers are skipped as well.
                wifiInfoProvider.addWifiInfo(wifiJson, wifiInfoProvider.getSortedScanResults());
                ret.put("wifi_towers", wifiJson.getJSONArray("wifi_towers"));
            }
            JSONObject cellJson = new JSONObject();
            if (cellInfoProvider != null) {
                cellInfoProvider.addCellInfo(cellJson, cellInfoProvider.getCellInfoList());
                ret.put("cell_towers", cellJson.getJSONArray("cell_towers"));
            }
        } catch (Exception e) {
            LogUtils.d("OfflineLogUtils " + "d exception: " + e.getMessage());
        }
        return ret;
    }

    /**
     * 将数据写入file中
     */
    private synchronized static boolean writeBytes(File file, byte[] byteVal, boolean append) {
        if (PatchProxy.isSupport(new Object[]{file, byteVal, new Byte(append ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, "4a04bbd428f4d01b13a19adbc840d55f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{file, byteVal, new Byte(append ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, "4a04bbd428f4d01b13a19adbc840d55f");
        }
        DataOutputStream dataOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // With append false the file is truncated first; with true the bytes go at its end.
            fileOutputStream = new FileOutputStream(file, append);
            dataOutputStream = new DataOutputStream(fileOutputStream);
            dataOutputStream.write(byteVal);
            dataOutputStream.close();
            return true;
        } catch (Throwable e) {
            LogUtils.log(FileCleaner.class, e);
            return false;
        } finally {
            // Both streams are closed again here even after the explicit close, and any failure in
            // these closes is only logged.
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    LogUtils.log(FileCleaner.class, e);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtils.log(FileCleaner.class, e);
                }
            }
        }
    }
}
