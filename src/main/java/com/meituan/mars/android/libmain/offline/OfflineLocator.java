/*
 * Estimates the device position offline by looking up visible cell towers and Wi-Fi access points
 * in binary files under the app's files/offline directory, then passing each hit to a
 * WifiGraphLocator. getOfflineResult uses tile files named by geohashes of a caller-supplied
 * coordinate, while getOfflineUserResult reads fixed user.* files. Both send every cell through
 * getCellLocation and up to 50 Wi-Fi results through getWifiLocation. Those methods binary-search
 * sorted 16-byte records and decode a match in parseLocation. Each lookup raises its own busy flag
 * while it runs, and a static last-good location is cached separately.
 */
package com.meituan.mars.android.libmain.offline;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.provider.CellInfo;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.sankuai.common.utils.CloseUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * Shared through getInstance; the two seeking flags belong to the instance, while the cached last
 * location is static and shared by every instance.
 */
public class OfflineLocator {
    private static OfflineLocator instance;
    private static MtLocation lastLocation;

    /**
     * Each flag is set true when its lookup method starts and reset to false on each of its return
     * paths; volatile plus the synchronized accessors make the change visible to threads that poll
     * it.
     */
    private volatile boolean offlineSeeking;
    private volatile boolean offlineUserSeeking;

    /**
     * Used only to resolve getFilesDir(); the shared instance keeps whichever Context reached
     * getInstance first.
     */
    private Context context;

    public OfflineLocator(Context context) {
        offlineSeeking = false;
        offlineUserSeeking = false;
        this.context = context;
    }

    /**
     * Lazily creates the single shared instance; the Context passed on any later call is ignored.
     */
    public static synchronized OfflineLocator getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineLocator(context);
        }
        return instance;
    }

    /**
     * baseinfo 定位
     */
    public MtLocation getOfflineResult(List<CellInfo> cellInfoList, List<ScanResult> nowWifi, double lat, double lng) {
        // Cells are looked up in the tile for the 6-character geohash of (lat, lng) and Wi-Fi in
        // the finer 7-character tile, so the caller's coordinate must already be near the device.
        // Each hit becomes a sample "lat|lng|accuracy|1|trainTime", with kind 1 for cells and 0
        // for Wi-Fi, weighted by signal strength. Returns null, after clearing the flag, when
        // locate or any earlier step throws.
        LogUtils.d("OfflineSeek enter getOfflineResult");
        setOfflineSeeking(true);

        Location location;
        try {
            String geoHash6 = GeoHash.fromCoordinates(lat, lng, 6).toHashString();
            String geoHash7 = GeoHash.fromCoordinates(lat, lng, 7).toHashString();

            String wifipath = context.getFilesDir().getAbsolutePath() + "/offline/" + geoHash7 + ".wifi.bin";
            WifiGraphLocator locator = new WifiGraphLocator();

            // 获取当前目录文件
            String offlineDir = context.getFilesDir().getAbsolutePath() + "/offline";
            // The directory listing only feeds a debug log; if the directory is absent, listFiles
            // gives null and the logging is skipped.
            File[] filelist = new File(offlineDir).listFiles();
            StringBuilder builder = new StringBuilder();
            if (filelist != null) {
                for (File f : filelist) {
                    builder.append(f.getName()).append("\n");
                }
                LogUtils.d("OfflineSeek current file: " + builder.toString());
            }
            // Every cell is tried against the tile file for its own radio type; for example, tile
            // hash h and type "gsm" give offline/h.gsm.bin.
            for (CellInfo cell : cellInfoList) {
                String type = cell.radioType;
                String cellPath = context.getFilesDir().getAbsolutePath() + "/offline/" + geoHash6 + "." + type + ".bin";
                Location cellLoc = getCellLocation(cell, cellPath);
                if (cellLoc != null) {
                    // getFileTrainTime reopens the file for each sample and contributes an empty
                    // last field if the header can't be read.
                    locator.addSample(1,
                            cellLoc.getLatitude() + "|" +
                                    cellLoc.getLongitude() + "|" +
                                    cellLoc.getAccuracy() + "|" + "1" + "|" +
                                    getFileTrainTime(cellPath),
                            (int) cell.signalStrength);
                    LogUtils.d("OfflineSeek add cell location");
                }
            }

            int count = 0;
            for (ScanResult wifi : nowWifi) {
                // Only the first 50 scan results are looked up; count also rises on misses, so
                // there can be fewer than 50 hits.
                if (count == 50) {
                    break;
                }
                Location wifiLoc = getWifiLocation(wifi, wifipath);
                if (wifiLoc != null) {
                    locator.addSample(0,
                            wifiLoc.getLatitude() + "|" +
                                    wifiLoc.getLongitude() + "|" +
                                    wifiLoc.getAccuracy() + "|" + "1" + "|" +
                                    getFileTrainTime(wifipath),
                            wifi.level);
                    LogUtils.d("OfflineSeek add wifi location");
                }
                count++;
            }

            // This inner catch lets a failed locate fall through to the shared flag reset and null
            // return below.
            try {
                location = locator.locate();
                // The fix is stamped with the current wall-clock time and tagged "from"="offline"
                // in its extras, creating the Bundle if locate left none.
                location.setTime(System.currentTimeMillis());
                if (location.getExtras() == null) {
                    location.setExtras(new Bundle());
                }
                location.getExtras().putString("from", "offline");
                LogUtils.d("OfflineSeek doGetPos: " + location.getLongitude() + " " + location.getLatitude());
                // Only this path appends to the OfflineLogUtils location log; the user-data path
                // writes just the Alog line.
                OfflineLogUtils.getInstance(context).appendLocation(location);
                Alog.logFormatted("offline", OfflineLogUtils.getInstance(context).buildLocationJson(location).toString());
                setOfflineSeeking(false);
                return new MtLocation(location, 0);
            } catch (Exception e) {
                LogUtils.d("OfflineSeek doGetPos failed: " + e.getMessage());
            }
        } catch (Throwable e) {
            LogUtils.d("OfflineSeek getOfflineResult " + e.getMessage());
        }
        setOfflineSeeking(false);
        return null;
    }

    /**
     * 本地用户行为数据定位
     */
    public MtLocation getOfflineUserResult(List<CellInfo> cellList, List<ScanResult> nowWifi) {
        // Follows the same flow as getOfflineResult but reads the fixed files
        // offline/user.<type>.bin and offline/user.wifi.bin, so no coordinate is needed. Either
        // list may be null and is then skipped. Cell misses are logged with their identifiers, the
        // result is tagged "offlineUser", and any Throwable clears the user flag and returns null.
        LogUtils.d("OfflineSeek enter getOfflineUserResult");
        setOfflineUserSeeking(true);

        Location location;
        try {
            WifiGraphLocator locator = new WifiGraphLocator();

            if (cellList != null) {
                for (CellInfo cell : cellList) {
                    String type = cell.radioType;
                    String cellPath = context.getFilesDir().getAbsolutePath() + "/offline/user." + type + ".bin";
                    Location cellLoc = getCellLocation(cell, cellPath);
                    if (cellLoc != null) {
                        locator.addSample(1,
                                cellLoc.getLatitude() + "|" +
                                        cellLoc.getLongitude() + "|" +
                                        cellLoc.getAccuracy() + "|" + "1" + "|" +
                                        getFileTrainTime(cellPath),
                                (int) cell.signalStrength);
                        LogUtils.d("OfflineSeek add cell location");
                    } else {
                        Alog.logFormatted("offlineUser", "cellInfo not include: "
                                + cell.radioType + " " + cell.cid + " " + cell.lac + " " + cell.nid + " "
                                + cell.bid + " " + cell.sid);
                    }
                }
            }

            if (nowWifi != null) {
                String wifipath = context.getFilesDir().getAbsolutePath() + "/offline/user.wifi.bin";
                int count = 0;
                for (ScanResult wifi : nowWifi) {
                    if (count == 50) {
                        break;
                    }
                    Location wifiLoc = getWifiLocation(wifi, wifipath);
                    if (wifiLoc != null) {
                        locator.addSample(0,
                                wifiLoc.getLatitude() + "|" +
                                        wifiLoc.getLongitude() + "|" +
                                        wifiLoc.getAccuracy() + "|" + "1" + "|" +
                                        getFileTrainTime(wifipath),
                                wifi.level);
                        LogUtils.d("OfflineSeek add wifi location");
                    }
                    count++;
                }
            }

            // Unlike getOfflineResult, a throw from locate here goes straight to the outer catch.
            location = locator.locate();
            location.setTime(System.currentTimeMillis());
            if (location.getExtras() == null) {
                location.setExtras(new Bundle());
            }
            location.getExtras().putString("from", "offlineUser");
            LogUtils.d("OfflineSeek doGetPos: " + location.getLongitude() + " " + location.getLatitude());
            Alog.logFormatted("offlineUser", OfflineLogUtils.getInstance(context).buildLocationJson(location).toString());
            setOfflineUserSeeking(false);
            return new MtLocation(location, 0);

        } catch (Throwable e) {
            LogUtils.d("OfflineSeek getOfflineResult " + e.getMessage());
            setOfflineUserSeeking(false);
            return null;
        }

    }

    /**
     * Returns null for a missing, empty or malformed file. The layout is 13 header bytes (with the
     * 8-byte train time at offset 5), then 16-byte records, then a 4-byte trailer, so length minus
     * 17 must be a multiple of 16. Any radio type other than "gsm" is searched with the CDMA key
     * layout.
     */
    private Location getCellLocation(CellInfo cell, String path) {
        // 文件格式: headcheck | log_timestamp | [ CDMA: sid+nid+bid+lat+lng+acc] | [ GMS: lac+cid+lat+lng+acc]
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(path, "r");
            long file_len = rf.length();
            if (rf.length() == 0) {
                LogUtils.d("OfflineSeek getOfflineLocation file length is 0 " + path);
                return null;
            }

            LogUtils.d("OfflineSeek  getOfflineLocation file: " + path);
            LogUtils.d("OfflineSeek  cellInfo : " + cell.radioType + " lac:" + cell.lac + " cid:"
                    + cell.cid + " sid:" + cell.sid + " nid:" + cell.nid + " bid:" + cell.bid);

            boolean gsm = "gsm".equals(cell.radioType);
            // For example, a 65-byte file holds (65 - 17) / 16 = 3 records; a 66-byte file fails
            // this check and yields null.
            if ((file_len - 4 - 1 - 8 - 4) % 16 != 0) {
                LogUtils.d("OfflineSeek cell bin content error: " + path);
                return null;
            }

            if (gsm) {
                // The search range starts at the first record, offset 13, and ends at length - 4.
                return searchGsmLocation(cell, 13, rf.length() - 4, rf, 16);
            } else {
                return searchCdmaLocation(cell, 13, rf.length() - 4, rf, 16);
            }
        } catch (Exception e) {
            LogUtils.d("getOfflineLocation cellInfo failed: " + e.getMessage());
        } finally {
            CloseUtils.closeQuietly(rf);
        }

        return null;
    }

    /**
     * Binary-searches the Wi-Fi file for the scan result's BSSID, which records keep in bytes 0-5.
     * Failures such as a missing file or an unparsable BSSID are caught and give null, as does
     * running out of range.
     */
    private Location getWifiLocation(ScanResult wifi, String path) {
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(path, "r");
            long file_len = rf.length();
            long currlocation = 13;
            long endlocation = rf.length() - 4;
            if ((file_len - 4 - 1 - 8 - 4) % 16 != 0) {
                LogUtils.d("OfflineSeek wifi bin content error: " + path);
                return null;
            }

            LogUtils.d("OfflineSeek getOfflineLocation file: " + path);
            int seektime = 0;
            byte[] reb = new byte[16];
            // binary search over 16-byte records sorted by MAC address
            while (currlocation <= endlocation) {
                seektime++;
                // The probe cap bounds the loop; a halving search needs about log2 of the record
                // count, so 26 probes cover files up to roughly 2^26 records before giving up with
                // null.
                if (seektime > 26) {
                    LogUtils.d("OfflineSeek wifi seek over times");
                    return null;
                }

                // The midpoint is a whole number of records past currlocation, so reads stay
                // record-aligned. With currlocation 13 and endlocation 61, (48 / 16) / 2 * 16 =
                // 16, so the read starts at offset 29, the second record.
                rf.seek(currlocation + (endlocation - currlocation) / 16 / 2 * 16);
                rf.readFully(reb);

                byte[] mac_c = new byte[6];
                System.arraycopy(reb, 0, mac_c, 0, 6);
                String wifimac = LocationUtils.getMacFrom6Ba(mac_c);

                String cmpmac = wifi.BSSID.replace(":", "");
                wifimac = wifimac.replace(":", "");
                // Both MACs are compared as 48-bit numbers with colons removed; for example,
                // "00:1a:2b:3c:4d:5e" becomes 0x001A2B3C4D5E, which fits in a long. The file must
                // therefore be sorted ascending by this value for the halving to find a match.
                long nowmac = Long.valueOf(wifimac, 16);
                long targetmac = Long.valueOf(cmpmac, 16);
                if (targetmac == nowmac) {
                    return parseLocation(reb, "wifi");
                } else if (targetmac < nowmac) {
                    endlocation = currlocation + (endlocation - currlocation) / 16 / 2 * 16 - 16;
                } else {
                    currlocation = currlocation + (endlocation - currlocation) / 16 / 2 * 16 + 16;
                }

            }

        } catch (Exception e) {
            LogUtils.d("getOfflineLocation wifiInfo failed: " + e.getMessage());
        } finally {
            CloseUtils.closeQuietly(rf);
        }

        return null;
    }

    /**
     * Compares sid, then nid, then bid, each an unsigned 16-bit value at offsets 0, 2 and 4, so
     * records must be sorted by that composite key. Only a match on all three returns a location.
     * The loop ends with null after 1000 probes or when the range empties.
     */
    private Location searchCdmaLocation(CellInfo cell, long currlocation, long endlocation, RandomAccessFile rf, int size) throws IOException {
        int seektime = 0;
        byte[] reb = new byte[size];
        while (currlocation <= endlocation) {
            seektime++;
            if (seektime > 1000) {
                LogUtils.d("OfflineSeek cdma seek over times");
                break;
            }
            rf.seek(currlocation + (endlocation - currlocation) / size / 2 * size);
            rf.readFully(reb);

            byte[] sid_c = new byte[2];
            System.arraycopy(reb, 0, sid_c, 0, 2);
            // Masking with 0xffff keeps the low 16 bits as an unsigned value, so a stored -1
            // compares as 65535.
            int currsid = LocationUtils.getShortFrom2Ba(sid_c) & 0xffff;
            if (cell.sid == currsid) {
                byte[] nid_c = new byte[2];
                System.arraycopy(reb, 2, nid_c, 0, 2);
                int currnid = LocationUtils.getShortFrom2Ba(nid_c) & 0xffff;
                if (cell.nid == currnid) {
                    byte[] bid_c = new byte[2];
                    System.arraycopy(reb, 4, bid_c, 0, 2);
                    int currbid = LocationUtils.getShortFrom2Ba(bid_c) & 0xffff;
                    if (cell.bid == currbid) {
                        return parseLocation(reb, "cdma");
                    } else {
                        if (cell.bid < currbid) {
                            endlocation = currlocation + (endlocation - currlocation) / size / 2 * size - size;
                        } else {
                            currlocation = currlocation + (endlocation - currlocation) / size / 2 * size + size;
                        }
                    }
                } else {
                    if (cell.nid < currnid) {
                        endlocation = currlocation + (endlocation - currlocation) / size / 2 * size - size;
                    } else {
                        currlocation = currlocation + (endlocation - currlocation) / size / 2 * size + size;
                    }
                }
            } else {
                if (cell.sid < currsid) {
                    endlocation = currlocation + (endlocation - currlocation) / size / 2 * size - size;
                } else {
                    currlocation = currlocation + (endlocation - currlocation) / size / 2 * size + size;
                }
            }

        }
        return null;
    }

    /**
     * Uses the same search keyed first on lac, an unsigned 16-bit value at offset 0, then on cid,
     * a 4-byte int at offset 2 compared as signed. Records must be sorted by lac and then cid.
     */
    private Location searchGsmLocation(CellInfo cell, long currlocation, long endlocation, RandomAccessFile rf, int size) throws IOException {
        int seektime = 0;
        byte[] reb = new byte[size];
        while (currlocation <= endlocation) {
            seektime++;
            if (seektime > 1000) {
                LogUtils.d("OfflineSeek gsm seek over times");
                break;
            }
            rf.seek(currlocation + (endlocation - currlocation) / size / 2 * size);
            rf.readFully(reb);

            byte[] lac_c = new byte[2];
            System.arraycopy(reb, 0, lac_c, 0, 2);
            int currlac = LocationUtils.getShortFrom2Ba(lac_c) & 0xffff;
            if (cell.lac == currlac) {
                LogUtils.d("OfflineSeek targetLac = currlac " + currlac);
                byte[] cid_c = new byte[4];
                System.arraycopy(reb, 2, cid_c, 0, 4);
                int currcid = LocationUtils.getIntFrom4Ba(cid_c);
                if (cell.cid == currcid) {
                    LogUtils.d("OfflineSeek targetCid = currcid " + currcid);
                    return parseLocation(reb, "gsm");
                } else if (cell.cid < currcid) {
                    endlocation = currlocation + (endlocation - currlocation) / size / 2 * size - size;
                } else {
                    currlocation = currlocation + (endlocation - currlocation) / size / 2 * size + size;
                }

            } else {
                if (cell.lac < currlac) {
                    endlocation = currlocation + (endlocation - currlocation) / size / 2 * size - size;
                } else {
                    currlocation = currlocation + (endlocation - currlocation) / size / 2 * size + size;
                }
            }

        }
        return null;
    }

    /**
     * Decodes the part of a record shared by every type: latitude at bytes 6-9 and longitude at
     * 10-13 as ints scaled by 1.2e6, and accuracy from bytes 14-15. The type argument only appears
     * in the log line.
     */
    private Location parseLocation(byte[] reb, String type) {
        LogUtils.d("OfflineSeek enter getLocation");
        if ("wifi".equals(type)) {

        } else if ("gsm".equals(type)) {

        }
        byte[] latc = new byte[4];
        byte[] lngc = new byte[4];
        byte[] accuarcy = new byte[2];
        System.arraycopy(reb, 6, latc, 0, 4);
        System.arraycopy(reb, 10, lngc, 0, 4);
        System.arraycopy(reb, 14, accuarcy, 0, 2);

        Location location = new Location("gears");
        location.setAccuracy((float) LocationUtils.getShortFrom2Ba(accuarcy));
        // For example, a stored int of 36,000,000 decodes to 30.0 degrees.
        double lat = LocationUtils.getIntFrom4Ba(latc) / 1.2e6;
        double lng = LocationUtils.getIntFrom4Ba(lngc) / 1.2e6;
        // The returned Location carries the gps2Mars-converted pair, while the unconverted values
        // stay in the extras as "gpslat" and "gpslng"; this new Bundle replaces any earlier
        // extras.
        double[] marsll = LocationUtils.gps2Mars(new double[]{lat, lng});

        location.setLatitude(marsll[0]);
        location.setLongitude(marsll[1]);
        Bundle bundle = new Bundle();
        bundle.putDouble("gpslat", LocationUtils.getIntFrom4Ba(latc) / 1.2e6);
        bundle.putDouble("gpslng", LocationUtils.getIntFrom4Ba(lngc) / 1.2e6);
        location.setExtras(bundle);
        LogUtils.d("OfflineSeek getLocation: " + type);
        return location;
    }

    /**
     * Reads the 8-byte value at offset 5 of a data file and returns it as decimal text. Any
     * failure, including a missing file, yields "", so the sample string still has five fields.
     */
    public static String getFileTrainTime(String path) {
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(path, "r");
            rf.seek(5);
            byte[] trainTime = new byte[8];
            rf.readFully(trainTime);
            long traintime = LocationUtils.getLongFrom8Ba(trainTime);
            LogUtils.d("OfflineSeek getTrainTime: " + traintime + path);
            return Long.toString(traintime);
        } catch (Exception e) {
            LogUtils.d("OfflineSeek getFileTrainTime exception: " + e.getMessage());
        } finally {
            CloseUtils.closeQuietly(rf);
        }
        return "";
    }

    /**
     * Stores a new MtLocation built from the argument only when LocationUtils.locCorrect accepts
     * it; a rejected value leaves the previous cache in place.
     */
    public static synchronized void cacheLocation(MtLocation location) {
        if (LocationUtils.locCorrect(location)) {
            lastLocation = new MtLocation(location);
        }
    }

    /**
     * Returns null until some location has been cached.
     */
    public static synchronized MtLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * The setters are private, so only the two lookup methods change these flags.
     */
    public synchronized boolean getOfflineSeeking() {
        return offlineSeeking;
    }

    private synchronized void setOfflineSeeking(boolean isSeeking) {
        offlineSeeking = isSeeking;
    }

    public synchronized boolean getOfflineUserSeeking() {
        return offlineUserSeeking;
    }

    private synchronized void setOfflineUserSeeking(boolean isSeeking) {
        offlineUserSeeking = isSeeking;
    }
}
