/*
 * Decides when to fetch offline positioning data for map cells near the device and stores it as
 * one binary file per cell. Each fix passed to onLocationGot is encoded as a 6-character geohash,
 * counted under the given type, and as a 7-character geohash, counted under "wifi". Cells not
 * downloaded in the last 24 hours have their hit counts raised in two in-memory maps. After a
 * repeat hit, scheduleDownload checks the shared preferences for gap, Wi-Fi and traffic limits,
 * then fetches the cell and its neighbours on a background executor. The fetch uses either a plain
 * HttpURLConnection or the NetworkRequester, and saveOfflineData writes, records and validates
 * each file.
 */
package com.meituan.mars.android.libmain.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.updater.SdkInfo;
import com.meituan.mars.android.libmain.utils.BackgroundExecutor;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OfflineDataDownloader {

    /**
     * Single shared instance built by getInstance; the Context passed on the first call is the one
     * kept.
     */
    private static OfflineDataDownloader instance;
    private Context context;
    private NetworkRequester requester;
    /**
     * Static store named "offline" holding lastDownTime, DownloadedData and ReportedData; it is
     * also handed to NetworkRequester.getOfflineData.
     */
    private static SharedPreferences prefs;

    /**
     * Geohash to epoch milliseconds of its last save, filled from the database helper at
     * construction and capped at 100 entries by recordDownloadTime.
     */
    private HashMap<String, Long> geohashDownloadTimes;
    /**
     * Hit counts for 6-character cells; nothing in this class removes entries, so counts only
     * grow.
     */
    private HashMap<String, Integer> geohashHitTimes;
    /**
     * Hit counts for 7-character cells, always counted under the "wifi" type whatever type
     * onLocationGot receives.
     */
    private HashMap<String, Integer> wifiHitTimes;

    /**
     * Base of the station request; requestOfflineData appends the query parameters directly after
     * the trailing question mark.
     */
    private String stationUrl = "https://apimobile.example/locate/v2/sdk/station?";


    /**
     * With a null context it returns after creating the maps, leaving context and prefs unset, so
     * the download and file paths need a non-null context on first creation.
     */
    public OfflineDataDownloader(Context context) {

        geohashHitTimes = new HashMap<>();
        wifiHitTimes = new HashMap<>();
        geohashDownloadTimes = new HashMap<>();
        if(context == null){
            LogUtils.d("OfflineDataDownloader context is null");
            return;
        }else {
            this.context = context;
        }
        prefs = context.getSharedPreferences("offline", Context.MODE_PRIVATE);
        // deleteInfo runs before loadOfflineData, so the in-memory times reflect only what the
        // database still holds afterwards.
        OfflineDbManager.getInstance(context).deleteInfo();
        // Load recorded download times of geohashes
        OfflineDbManager.getInstance(context).loadOfflineData(context, geohashDownloadTimes);
        LogUtils.d("OfflineDataDownloader " + geohashDownloadTimes.size());
    }

    /**
     * Synchronized so concurrent first calls build one instance; later Context arguments are
     * ignored.
     */
    public static synchronized OfflineDataDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineDataDownloader(context);
        }
        return instance;
    }


    /**
     * A null location is dropped; a null requester keeps the previous one, so a requester once set
     * is never cleared here.
     */
    public void onLocationGot(NetworkRequester requester, MtLocation mtLocation, String type) {
        if (mtLocation == null) {
            return;
        }

        if (requester != null) {
            this.requester = requester;
        }


        LogUtils.d("OfflineDataDownloader onLocationGot");


        Bundle bundle = mtLocation.getExtras();
        // Missing extras default to 0.0, so such a fix is counted against the cell containing
        // latitude 0, longitude 0.
        double gpsLat = bundle.getDouble("gpslat", 0.0);
        double gpsLng = bundle.getDouble("gpslng", 0.0);
        GeoHash geoHash = GeoHash.encode(gpsLat, gpsLng, 6);
        String geohash = geoHash.getHash();

        LogUtils.d("OfflineDataDownloader gpsLat: " + gpsLat + " gpsLng: " + gpsLng);

        long lastTime = 0;
        // A cell never downloaded keeps lastTime 0, so the elapsed time is the whole epoch and
        // always passes the 24-hour test below.
        if (geohashDownloadTimes.containsKey(geohash)) {
            lastTime = geohashDownloadTimes.get(geohash);
        }

        // At least time interval is more than 24 hours
        if (System.currentTimeMillis() - lastTime > 86400000) {
            // Record geohash hit times
            recordGeohashHit(type, geohash, geohashHitTimes);

        }
        // A finer 7-character cell is tracked for Wi-Fi data independently of the coarser cell
        // above, using the same download-time map and 24-hour rule.
        GeoHash wifiGeoHash = GeoHash.encode(gpsLat, gpsLng, 7);
        String wifiGeoHashString = wifiGeoHash.getHash();
        lastTime = 0;
        if (geohashDownloadTimes.containsKey(wifiGeoHashString)) {
            lastTime = geohashDownloadTimes.get(wifiGeoHashString);
        }

        if (System.currentTimeMillis() - lastTime > 86400000) {
            // Record geohash hit times
            recordGeohashHit("wifi", wifiGeoHashString, wifiHitTimes);

        }


    }


    /**
     * The first hit only stores 1; later hits increment, sort all counts descending and walk the
     * top three. Example: A=2, B=2, C=5 and A is hit, giving A=3; the order is C, A, B, so C and A
     * both pass the threshold and scheduleDownload(type, A) is called twice. The second call
     * returns at the five-minute gap check because the first has just written lastDownTime.
     */
    private void recordGeohashHit(String type, String geohash, HashMap<String, Integer> geohashHitTimes) {
        LogUtils.d("OfflineDataDownloader downloadOfflineData");

        if (geohashHitTimes.containsKey(geohash)) {
            LogUtils.d("OfflineDataDownloader containsKey: " + geohash);
            int hitTimes = geohashHitTimes.get(geohash) + 1;
            geohashHitTimes.put(geohash, hitTimes);
            LogUtils.d("OfflineDataDownloader geohash: " + geohash + " hit times: " + hitTimes);

            // Sort hashHitTimes by value
            LinkedHashMap<String, Integer> sortedHit = sortByHitTimes(geohashHitTimes);
            // Only the three highest counts are inspected, and each one at 3 or more triggers a
            // download for the cell just hit.
            Iterator iterator = sortedHit.keySet().iterator();
            int rank = 0;
            while (iterator.hasNext() && rank < 3) {
                String geoHash = (String) iterator.next();
                int useTimes = sortedHit.get(geoHash);
                rank++;
                LogUtils.d("OfflineDataDownloader rank " + rank + " geoHash " + geoHash + " useTimes " + useTimes);
                if (useTimes >= 3) {

                    // Start downloading offline data
                    // Download file for this geohash and neighbors
                    scheduleDownload(type, geohash);
                }
            }
        } else {
            geohashHitTimes.put(geohash, 1);
            LogUtils.d("OfflineDataDownloader hit " + geohash + " times " + 1);
        }

    }

    /**
     * Check if reported data has reached the max limit
     *
     * @return true data has reached the limit false not reached
     */
    private synchronized boolean isDataLimitReached() {
        // 2 * 1024 * 1024 is 2097152 bytes; an unset key reads as 0 and so never reaches the
        // limit.
        if (prefs.getLong("ReportedData", 0) >= 2 * 1024 * 1024) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in a fixed order: gap, day reset, Wi-Fi, then data limit. lastDownTime is written
     * only after all of them pass, so a refused attempt does not restart the gap.
     */
    private void scheduleDownload(final String type, final String geohash) {

        long lastDownTime = prefs.getLong("lastDownTime", 0);
        long currentTime = System.currentTimeMillis();
        // Download gap at least 5 minutes
        if (System.currentTimeMillis() - lastDownTime < 5 * 60 * 1000) {
            LogUtils.d("OfflineDataDownloader gap is too short");
            return;
        }
        // Uses the previous lastDownTime before it is overwritten below, so the daily
        // DownloadedData counter resets on the first allowed download of a new day.
        if (!LocationUtils.isSameDay(lastDownTime, currentTime)) {
            prefs.edit().putLong("DownloadedData", 0).apply();
        }
        if (!LocationUtils.isWifiConnected(context)) {
            LogUtils.d("OfflineDataDownloader wifi unconnected");
            return;
        }
        if (isDataLimitReached()) {
            LogUtils.d("OfflineDataDownloader reachDownloadMax");
            return;
        }

        // apply() makes the new value visible to the next getLong at once, which is what blocks
        // the repeated calls from recordGeohashHit.
        prefs.edit().putLong("lastDownTime", System.currentTimeMillis()).apply();

        // Download file for this geohash and neighbors
        GeoHash centerHZ = GeoHash.decode(geohash);
        // Slot 0 holds the centre cell and the following slots hold its neighbours.
        final GeoHash[] allGeohashes = new GeoHash[9];
        allGeohashes[0] = centerHZ;

        GeoHash[] neighbors = centerHZ.getNeighbours();

        for (int i = 0; i < neighbors.length; i++) {
            allGeohashes[i + 1] = neighbors[i];
        }


        // All cells are fetched one after another on a single task; with an empty type every cell
        // is skipped and nothing is requested.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < allGeohashes.length; i++) {
                    GeoHash hz = allGeohashes[i];

                    // no type, nothing to download
                    if (TextUtils.isEmpty(type)) {
                        continue;
                    }

                    // requester is read when the task runs, so a requester set by onLocationGot
                    // after scheduling is still used.
                    if (requester == null) {
                        requestOfflineData(hz.getHash(), type);
                    } else {
                        downloadWithRetrofit(hz.getHash(), type);
                    }

                }
            }
        });

    }

    /**
     * Synchronized on the instance, so this, downloadWithRetrofit and isDataLimitReached never run
     * at once. The query is location=lat,lng of the cell centre, an optional type code, an
     * optional traintime and client_source.
     */
    private synchronized void requestOfflineData(String geoHash, String loctype) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(stationUrl);
            LatLng2 latLng = GeoHash.decode(geoHash).getCenter();
            String lat = latLng.getLatitude() + "";
            String lng = latLng.getLongitude() + "";
            // The split is on a literal dot; decimals are cut, not rounded, to six digits, e.g.
            // 39.9087243 becomes 39.908724, and a value without a dot is kept as is.
            String lats[] = lat.split("\\.");
            String lngs[] = lng.split("\\.");
            if (lats.length > 1) {
                lat = lats[0] + "." + (lats[1].length() > 6 ? lats[1].substring(0, 6) : lats[1]);
            }
            if (lngs.length > 1) {
                lng = lngs[0] + "." + (lngs[1].length() > 6 ? lngs[1].substring(0, 6) : lngs[1]);
            }

            sb.append("location=");
            sb.append(lat);
            sb.append(",");
            sb.append(lng);

            // Codes are gsm 1, cdma 2 and wifi 3; any other type sends no type parameter.
            if (!TextUtils.isEmpty(loctype)) {
                if ("gsm".equals(loctype)) {
                    sb.append("&type=");
                    sb.append("1");
                } else if ("cdma".equals(loctype)) {
                    sb.append("&type=");
                    sb.append("2");
                } else if ("wifi".equals(loctype)) {
                    sb.append("&type=");
                    sb.append("3");
                }
            }

            // traintime is sent only when a file for this cell and type already exists, read from
            // the same path that getOfflineFile builds.
            if (hasOfflineFile(geoHash, loctype)) {
                sb.append("&traintime=");
                sb.append(OfflineLocator.getFileTrainTime(context.getFilesDir().getAbsolutePath() + "/offline/" + geoHash + "." + loctype + ".bin"));
            }
            SdkInfo sdkInfo = new SdkInfo(context);
            sb.append("&client_source=");
            // App id and app name are concatenated with no separator.
            sb.append(sdkInfo.getAppId() + sdkInfo.getAppName());

            LogUtils.d("OfflineDataDownloader url: " + sb.toString());

            URL url = new URL(sb.toString());
            HttpURLConnection conn = (HttpURLConnection) UrlConnectionTracker.track(url.openConnection());
            conn.setRequestProperty("X-Stream-Response", "1");
            conn.setRequestProperty("parse", "false");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            try {
                conn.connect();

                // Data is saved only when both the HTTP status and the X-StatusCode header report
                // 200.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String status = conn.getHeaderField("X-StatusCode");
                    if ("200".equals(status)) {
                        LogUtils.d("OfflineDataDownloader download offline data success " + geoHash + " " + loctype);
                        saveOfflineData(conn.getInputStream(), geoHash, loctype);
                    } else {
                        LogUtils.d("OfflineDataDownloader download offline data failed " + geoHash + " " + loctype + " " + status);
                    }
                } else {
                    LogUtils.d("OfflineDataDownloader request offline data service failed");
                }
                // updating traffic usage
                long contentLengthBytes = conn.getContentLength();
                long reportedData = prefs.getLong("DownloadedData", 0)
                        + contentLengthBytes;
                prefs.edit().putLong("DownloadedData", reportedData).apply();

            } catch (IOException e) {
                LogUtils.d("OfflineDataDownloader download exception: " + e.getMessage());
            }
        } catch (Throwable e) {
            LogUtils.d("OfflineDataDownloader post exception: " + e.getMessage());
        }
    }


    /**
     * Same centre truncation as requestOfflineData, but an unknown or empty type is sent as 0 and
     * a missing file as an empty traintime. A null stream saves nothing.
     */
    private synchronized void downloadWithRetrofit(final String geoHash, final String loctype) {
        try {

            LatLng2 latLng = GeoHash.decode(geoHash).getCenter();
            String lat = latLng.getLatitude() + "";
            String lng = latLng.getLongitude() + "";
            String lats[] = lat.split("\\.");
            String lngs[] = lng.split("\\.");
            if (lats.length > 1) {
                lat = lats[0] + "." + (lats[1].length() > 6 ? lats[1].substring(0, 6) : lats[1]);
            }
            if (lngs.length > 1) {
                lng = lngs[0] + "." + (lngs[1].length() > 6 ? lngs[1].substring(0, 6) : lngs[1]);
            }
            final int type;

            if (!TextUtils.isEmpty(loctype)) {
                if ("gsm".equals(loctype)) {
                    type = 1;
                } else if ("cdma".equals(loctype)) {
                    type = 2;
                } else if ("wifi".equals(loctype)) {
                    type = 3;
                } else {
                    type = 0;
                }
            } else {
                type = 0;
            }

            String traintime = "";
            if (hasOfflineFile(geoHash, loctype)) {
                traintime = OfflineLocator.getFileTrainTime(context.getFilesDir().getAbsolutePath() + "/offline/" + geoHash + "." + loctype + ".bin");
            }

            SdkInfo sdkInfo = new SdkInfo(context);
            // The request goes through NetworkRequester with prefs passed along; any exception it
            // throws is logged and swallowed below.
            final InputStream in = requester.getOfflineData(lat + "," + lng, type, traintime, sdkInfo.getAppId() + sdkInfo.getAppName(), prefs);
            if (in != null) {
                saveOfflineData(in, geoHash, loctype);
            }
        } catch (Exception e) {
            LogUtils.d("OfflineDataDownloader retrofit download offline data exception: " + e.getMessage());
        }

    }


    /**
     * Once the map holds 100 entries, new cells and updated times go only to the database, so a
     * cell already in the map keeps its old time in memory.
     */
    private void recordDownloadTime(String geoHash) {
        // Keep at most 100 entries in memory
        if (geohashDownloadTimes.size() < 100) {
            geohashDownloadTimes.put(geoHash, System.currentTimeMillis());
        }

        OfflineDbManager.getInstance(context).addInfo(geoHash, System.currentTimeMillis());
    }

    private void saveOfflineData(InputStream in, String geoHash, String loctype) {
        // The time is recorded before the size check, so the 24-hour window in onLocationGot
        // starts even when the write is skipped for size.
        recordDownloadTime(geoHash);
        File baseFile = new File(context.getFilesDir(), "offline");
        if (baseFile.exists()) {
            // check if dir size is reach max limit
            if (getDirSize(baseFile) >= 10 * 1024 * 1024) {
                LogUtils.d("OfflineDataDownloader offline data has reached max");
                return;
            }
            File prefile = new File(baseFile.getAbsolutePath() + "/" + geoHash + "." + loctype + ".bin");
            // A non-empty old file is removed; an empty one is left and reused by getOfflineFile.
            if (prefile.exists() && prefile.length() != 0) {
                prefile.delete();
                LogUtils.d("OfflineDataDownloader " + prefile.getAbsolutePath() + " has been deleted");
            }
        }

        FileOutputStream out = null;
        try {
            // getOfflineFile creates the directory and file if needed, and FileOutputStream
            // truncates any existing content.
            out = new FileOutputStream(getOfflineFile(geoHash, loctype));
            byte[] buff = new byte[1024 * 4];
            int len;
            // Copies in 4 KiB chunks until read returns -1.
            while ((len = in.read(buff, 0, buff.length)) != -1) {
                out.write(buff, 0, len);
            }
            out.close();
            in.close();
            LogUtils.d("OfflineDataDownloader write bin to file success " + geoHash);
        } catch (Exception e) {
            LogUtils.d("write bin to file error " + geoHash);
        }
        //check file is valid
        boolean check = isFileComplete(geoHash, loctype);
        if (check) {
            LogUtils.d("OfflineDataDownloader checkFileComplete success");
        } else {
            LogUtils.d("OfflineDataDownloader checkFileComplete failed " + geoHash);
            File file = getOfflineFile(geoHash, loctype);
            file.delete();
        }
    }

    /**
     * Returns false for an empty geohash; otherwise it checks the same path that getOfflineFile
     * creates.
     */
    private boolean hasOfflineFile(String geoHash, String loctype) {
        if (TextUtils.isEmpty(geoHash)) {
            LogUtils.d("OfflineDataDownloader getFile type is null");
            return false;
        }
        String localPath = context.getFilesDir().getAbsolutePath() + "/offline/" + geoHash + "." + loctype + ".bin";
        File file = new File(localPath);
        return file.exists();
    }

    /**
     * A file passes only when its first four bytes decode to 10440 and its last four to
     * Integer.MAX_VALUE, both through LocationUtils.getIntFrom4Ba. A file under four bytes makes
     * seek get a negative offset, which throws and is caught, returning false.
     */
    private boolean isFileComplete(String geoHash, String type) {
        File file = getOfflineFile(geoHash, type);
        boolean check = false;
        if (file == null || !file.exists()) {
            return check;
        } else {
            byte[] bytesreadStart = new byte[4];
            byte[] bytesreatEnd = new byte[4];

            //check header and trailer markers
            try {
                RandomAccessFile accessFile = new RandomAccessFile(file, "r");
                accessFile.read(bytesreadStart, 0, 4);
                accessFile.seek(file.length() - 4);
                accessFile.readFully(bytesreatEnd);
                int rowNum = LocationUtils.getIntFrom4Ba(bytesreadStart);
                int plyComplete = Integer.MAX_VALUE;
                boolean plyTag = (plyComplete == LocationUtils.getIntFrom4Ba(bytesreatEnd));
                boolean Linetag = (10440 == rowNum);
                if (Linetag && plyTag) {
                    check = true;
                }
            } catch (Throwable e) {
                LogUtils.d("OfflineDataDownloader checkFileComplete exception: " + e.getMessage() + "file name: " + file.getName());
            }

        }
        return check;
    }


    /**
     * Recurses into subdirectories; a null listFiles result adds 0.
     */
    private long getDirSize(File dir) {
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getDirSize(f);
            }
        }
        return size;
    }

    /**
     * Returns null for an empty geohash; otherwise it makes the directory and the empty file as
     * needed. A failed createNewFile is only printed, and the File is still returned.
     */
    private File getOfflineFile(String geoHash, String type) {
        if (TextUtils.isEmpty(geoHash)) {
            LogUtils.d("OfflineDataDownloader getFile type is null");
            return null;
        }
        File baseFile = new File(context.getFilesDir(), "offline");
        if (!baseFile.exists()) {
            baseFile.mkdir();
        }

        File file = new File(baseFile, geoHash + "." + type + ".bin");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 从大到小排序
     * 使用LinkedHashMap保持有序
     */
    private LinkedHashMap<String, Integer> sortByHitTimes(Map<String, Integer> unSortMap) {
        // Builds a new map and leaves the input unchanged. Counts are positive, so count2 - count1
        // cannot overflow. Collections.sort is stable, so tied counts keep the HashMap's iteration
        // order.
        LinkedHashMap<String, Integer> sortedMap = new LinkedHashMap<>();
        if (unSortMap == null || unSortMap.isEmpty()) {
            return sortedMap;
        }
        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(unSortMap.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                int count1 = 0, count2 = 0;
                try {
                    count1 = o1.getValue();
                    count2 = o2.getValue();
                } catch (NumberFormatException e) {
                    //ignore
                }
                return count2 - count1;
            }
        });
        for (Map.Entry<String, Integer> entry : entryList) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }
}
