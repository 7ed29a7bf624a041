/*
 * Decides whether a newly collected snapshot is close enough to the previous one to be skipped.
 * Construction loads the previously cached snapshot as lastData and then writes currentData into
 * the cache, so each instance compares against what the cache held before it was built. isFilter
 * first filters out any location that is not a GPS fix carrying gpsInfo extras with speed 10 or
 * less. It then scores wifi, cell and GPS similarity on a 0 to 10 scale, and a score under 6 in
 * any of them means the snapshot differs and is not filtered.
 */
package com.meituan.mars.android.collector.provider;

import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.mars.android.collector.utils.CollectorFileUtil;
import com.meituan.mars.android.collector.utils.FileScanner;
import com.meituan.mars.android.collector.utils.Json.JsonConverter;
import com.meituan.mars.android.collector.utils.LogUtils2;
import com.meituan.mars.android.libmain.utils.LogUtils;

import java.io.File;
import java.util.List;

public class CollectorFilter {
    public static String TAG = "CollectorFilter ";

    /**
     * Supplies the cache file that is used both for reading the previous snapshot and for storing
     * the current one.
     */
    private FileScanner cacheStore;

    private CollectorData currentData;
    /**
     * Parsed from the cache at construction. It stays null when the file is missing or empty,
     * which the scoring methods treat as their no-history case.
     */
    private CollectorData lastData;
    private Location location;
    private String lastDataJson;

    public CollectorFilter(CollectorData currentData, Location location) {
        this.currentData = currentData;
        this.location = location;
        init();
    }

    private void init() {
        cacheStore = new FileScanner();
        // Loading comes before saving so the read sees the cache contents from before this
        // snapshot is written.
        loadLastData();
        saveCurrentData();
    }

    /**
     * Reads the cache file as bytes, builds a string with the platform default charset and parses
     * it as CollectorData JSON. Read errors are logged and leave lastData null.
     */
    private void loadLastData() {
        File fileToRead = cacheStore.getCacheFile();

        if (fileToRead == null) {
            LogUtils.d(TAG + "initLastData fail");
            return;
        }
        try {
            byte[] fileData = CollectorFileUtil.readFile(fileToRead);
            if (fileData != null) {
                for (byte b : fileData) {
                }
            }
            lastDataJson = new String(fileData);
            LogUtils.d("lastData str: " + lastDataJson);
        } catch (Throwable e) {
            LogUtils.log(this.getClass(), e);
        }
        // An empty or unread cache leaves lastData null. Wifi scoring then returns 10, while cell
        // and GPS scoring return 0.
        if (TextUtils.isEmpty(lastDataJson)) {
            LogUtils.d(TAG + "initLastData " + fileToRead.getAbsolutePath() + " lastData null");
            return;
        }
        JsonConverter jsonConverter = new JsonConverter();
        long startTime = SystemClock.elapsedRealtime();
        lastData = jsonConverter.fromJson(lastDataJson, CollectorData.class);
    }

    /**
     * Calls prepare on currentData before serializing it, then overwrites the cache file with its
     * JSON (append flag false). A null currentData writes nothing and keeps the old cache.
     */
    private void saveCurrentData() {
        if (currentData == null) {
            return;
        }
        JsonConverter jsonConverter = new JsonConverter();
        currentData.prepare();
        String json = jsonConverter.toJson(currentData);
        File fileToRead = cacheStore.getCacheFile();
        try {
            byte[] dataToWrite = json.getBytes();
            for (byte b : dataToWrite) {
            }
            CollectorFileUtil.writeFile(fileToRead, dataToWrite, false);
        } catch (Throwable e) {
            LogUtils.log(this.getClass(), e);
        }
    }

    /**
     * With no previous snapshot the wifi score is the maximum 10, so wifi alone never forces an
     * upload on a first run. A null current snapshot scores 0.
     */
    private double getWifiScore() {
        double score = 0.0D;

        if (currentData == null) {
            LogUtils.d(TAG + "getWifiScore currentCollectorDataBuilder null");
            score = 0.0D;
        } else if (lastData == null) {
            LogUtils.d(TAG + "getWifiScore lastCollectorDataBuilder null");
            score = 10.0D;
        } else {
            score = getWifiListScore(currentData.wifi, lastData.wifi);
            LogUtils.d(TAG + "getWifiScore " + score);
        }
        return score;
    }

    /**
     * Similarity ratio of the BSSID sets. Each current entry counts once if any last entry
     * matches, and the union size is both sizes minus the matches. Example: 4 current, 3 last and
     * 2 shared give n = 5 and a score of 2 / 5 * 10 = 4.0, below the cutoff of 6. A null list
     * scores 0. Two empty lists give 0.0 / 0, which is NaN, and NaN < 6 is false.
     */
    private double getWifiListScore(List<WifiInfo2> currentWifi, List<WifiInfo2> lastWifi) {
        double score = 0.0D;

        if (currentWifi == null || lastWifi == null) {
            LogUtils.d(TAG + "getWifiListScore currentWifi null, lastWifi null" + score);
            score = 0.0D;
        } else {
            double same = 0.0D;
            for (WifiInfo2 currentWifiItem : currentWifi) {
                for (WifiInfo2 lastWifiItem : lastWifi) {
                    if (isSameWifi(lastWifiItem.bssid, currentWifiItem.bssid)) {
                        same++;
                        break;
                    }
                }
            }
            int n = currentWifi.size() + lastWifi.size() - (int) same;
            LogUtils.d(TAG + "getWifiListScore " + same + " n " + n);
            score = same / (double) n * 10.0D;
            LogUtils.d(TAG + "getWifiListScore score " + score);
        }
        return score;
    }

    /**
     * Two BSSIDs match when both are non-empty and equal, or when both are null or empty.
     */
    private boolean isSameWifi(String lastWifiBssid, String currentWifiBssid) {
        return (!TextUtils.isEmpty(lastWifiBssid) && !TextUtils.isEmpty(currentWifiBssid)
                && lastWifiBssid.contentEquals(currentWifiBssid)) || (TextUtils.isEmpty(lastWifiBssid) && TextUtils
                .isEmpty(currentWifiBssid));
    }

    /**
     * Compares only the first cell of each list, by lac and cid: equal gives 10 and different
     * gives 0. Missing or empty lists, or a null first entry, give 10, so absent cell data never
     * forces an upload. A missing snapshot gives 0.
     */
    private int getCellScore() {
        int score = 0;

        if (currentData == null || lastData == null) {
            LogUtils.d(TAG + "getCellScore currentCollectorDataBuilder null, lastCollectorDataBuilder null");
            score = 0;
        } else {
            List<CellInfo> currentCellList = this.currentData.cgi;
            List<CellInfo> lastCellList = this.lastData.cgi;

            if (currentCellList == null || lastCellList == null || currentCellList.isEmpty()
                    || lastCellList.isEmpty()) {
                LogUtils.d(TAG + "getCellScore l null, l1 null");
                score = 10;
            } else {
                CellInfo t = currentCellList.get(0);
                CellInfo t1 = lastCellList.get(0);

                if (t == null || t1 == null) {
                    LogUtils.d(TAG + "getCellScore t null, t1 null");
                    score = 10;
                } else {
                    if (t.lac == t1.lac && t.cid == t1.cid) {
                        LogUtils.d(TAG + "getCellScore t.lac " + t.lac + " t1.lac " + t1.lac + " t.cid " + t
                                .cid + " t1.cid " + t1.cid);
                        score = 10;
                    } else {
                        score = 0;
                    }
                }
            }
        }
        return score;
    }

    private int getGpsScore() {
        int l1Score = 0;
        if (currentData == null || lastData == null) {
            LogUtils.d(TAG + "getGPSScore currentCollectorDataBuilder null, lastCollectorDataBuilder null");
            l1Score = 0;
        } else {
            double ca = currentData.gpslat / 1.2e6;
            double co = currentData.gpslon / 1.2e6;
            double la = lastData.gpslat / 1.2e6;
            double lo = lastData.gpslon / 1.2e6;
            // The accuracy difference is narrowed to short. The check below needs it to be
            // strictly between -10 and 10.
            short accu_gap = (short) (currentData.accu - lastData.accu);

            // Any non-positive scaled coordinate, including zero from unset values, scores 0.
            if (ca <= 0 || co <= 0 || la <= 0 || lo <= 0) {
                LogUtils.d(TAG + "getGPSScore ca <= 0 || co <= 0 || la <= 0 || lo <= 0");
                l1Score = 0;
            } else {
                float r = LogUtils2.calculateDistance(new double[]{ca, co, la, lo});
                LogUtils.d(TAG + "getGPSScore r " + r);

                // Scores 10 only when the distance from calculateDistance is under 15 and the
                // accuracy gap passes. For example, accu 30 against 25 gives a gap of 5 and
                // passes, while 30 against 20 gives 10 and fails.
                if (r < 15 && accu_gap > -10 && accu_gap < 10) {
                    LogUtils.d(TAG + "getGPSScore: distance = " + r + " " + "accu_gap: " + accu_gap);
                    l1Score = 10;
                } else {
                    l1Score = 0;
                }
            }
        }
        return l1Score;
    }

    /**
     * 位置为空、非 GPS 提供、缺少 gpsInfo 或速度大于 10 时返回 true
     */
    private boolean filterGps() {
        // Any exception raised during the check is logged and falls through to false, so scoring
        // still runs.
        try {
            if (location == null) {
                LogUtils.d(TAG + "filteGps location is null");
                return true;
            }
            LogUtils.d(TAG + "filteGps Provider is " + location.getProvider());
            if (location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                GpsInfo gpsInfo = (GpsInfo) location.getExtras().getSerializable("gpsInfo");

                if (gpsInfo == null) {
                    LogUtils.d(TAG + "filteGps gpsInfo is null");
                    return true;
                }
                if (gpsInfo.speed > 10) {
                    LogUtils.d(TAG + "filteGps speed > 10");
                    return true;
                }
            } else {
                return true;
            }
        } catch (final Throwable e) {
            LogUtils.log(this.getClass(), e);
        }
        return false;
    }

    /**
     * Uses a cutoff of 6 on the 0 to 10 scale. The cell and GPS checks use the same cutoff.
     */
    private boolean isWifiScoreLow() {
        return getWifiScore() < 6;

    }

    private boolean isCellScoreLow() {
        return getCellScore() < 6;
    }

    private boolean isGpsScoreLow() {
        return getGpsScore() < 6;
    }

    /**
     * Returns true when the snapshot should be skipped. That happens when filterGps rejects the
     * location, or when all three scores are 6 or more, meaning wifi, cell and position all match
     * the previous snapshot.
     */
    public boolean isFilter() {
        if (filterGps()) {
            LogUtils.d(TAG + "filterLocation true");
            return true;
        }
        // The checks short-circuit: once one score is low, the later scores are not computed and
        // their logging is skipped.
        boolean upload = isWifiScoreLow() || isCellScoreLow() || isGpsScoreLow();

        boolean filter = !upload;
        LogUtils.d(TAG + "isFilter " + filter);
        return filter;
    }
}
