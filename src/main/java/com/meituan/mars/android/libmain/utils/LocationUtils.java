/*
 * Stateless helpers apart from one cache: geohash addresses that loadGeoHash reads from
 * GeohashDbHelper's table into a static map, and that addRegeo2Location copies into a Location's
 * extras, keyed by GeoHash.encode at 7 characters. The rest reads platform state through a Context
 * (permissions, connectivity, providers) or does plain arithmetic on coordinates and big-endian
 * bytes. The network checks share activeNetwork, which returns null on any failure, so callers
 * read that as not connected.
 */
package com.meituan.mars.android.libmain.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.meituan.mars.android.libmain.locator.gears.cache.GeohashDbHelper;
import com.meituan.mars.android.libmain.offline.GeoHash;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The location SDK's checks and sums: permissions, network state, location validity and
 * distances, and the hex form of log lines.
 */
public class LocationUtils {
    private static final double EARTH_RADIUS_METERS = 6378137.0;
    /**
     * A fix older than this is replaced by any newer one.
     */
    private static final long STALE_MILLIS = 2 * 60 * 1000L;
    /**
     * Addresses of 7-character geohash cells, as loadGeoHash read them from the geohash cache.
     */
    private static final Map<String, String[]> GEOHASH_ADDRESSES = new ConcurrentHashMap<>();
    /**
     * This order must match the columns after the key in loadGeoHash's query, since address[i] is
     * read from column i + 1 and written under ADDRESS_KEYS[i].
     */
    private static final String[] ADDRESS_KEYS = {"address", "country", "province", "city", "district"};

    /**
     * A null context or array gives false, and an empty array gives true, since no check fails;
     * otherwise every permission must be granted.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtils.log(LocationUtils.class, e);
            return null;
        }
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileDataConnAndNoWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Wi-Fi, or a mobile network faster than 2G.
     */
    public static boolean isHighSpeedNetworkConnected(Context context) {
        // Any connected non-mobile network, such as Wi-Fi or Ethernet, counts. Among mobile
        // subtypes only the five 2G ones listed give false, so LTE, HSPA or an unknown subtype
        // give true.
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    /**
     * Reads the debuggable flag of the running app's ApplicationInfo, not a build constant; null
     * gives false.
     */
    public static boolean isBuildConfigDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Which of the things a fix rests on the device allows: location permissions, providers,
     * Wi-Fi and network, as "key=0/1" pairs.
     */
    public static String getKeyInfoFingerprint(Context context) {
        // With a null context both permission checks give 0, getSystemService throws and the gps
        // and network pairs are left out, so the result is "fine=0,coarse=0,connected=0,wifi=0".
        StringBuilder fingerprint = new StringBuilder();
        fingerprint.append("fine=").append(flag(checkPermissions(context, new String[]{"android.permission.ACCESS_FINE_LOCATION"})));
        fingerprint.append(",coarse=").append(flag(checkPermissions(context, new String[]{"android.permission.ACCESS_COARSE_LOCATION"})));
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            fingerprint.append(",gps=").append(flag(manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)));
            fingerprint.append(",network=").append(flag(manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)));
        } catch (Exception e) {
            LogUtils.log(LocationUtils.class, e);
        }
        NetworkInfo info = activeNetwork(context);
        fingerprint.append(",connected=").append(flag(info != null && info.isConnected()));
        fingerprint.append(",wifi=").append(flag(isWifiConnected(context)));
        return fingerprint.toString();
    }

    private static int flag(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Days are compared in the default time zone: 23:59 and 00:01 of the next day give false,
     * though they are two minutes apart.
     */
    public static boolean isSameDay(long firstMillis, long secondMillis) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstMillis);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondMillis);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Coordinates on the globe other than the null island that failed fixes report.
     */
    public static boolean locCorrect(double latitude, double longitude) {
        // Bounds are inclusive, and NaN fails every comparison; only the exact pair (0, 0) is
        // refused, so (0, 10) passes.
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180
                && !(latitude == 0 && longitude == 0);
    }

    public static boolean locCorrect(Location location) {
        return location != null && locCorrect(location.getLatitude(), location.getLongitude());
    }

    /**
     * Checks coordinates only; time, accuracy and provider are ignored.
     */
    public static boolean isValidLocation(Location location) {
        return locCorrect(location);
    }

    /**
     * Whether the candidate should replace the current fix: a valid one replaces none, an
     * invalid one or a current one, or one much older, and otherwise the more accurate wins.
     */
    public static boolean isBetterMtLocation(Location candidate, Location current) {
        if (!isValidLocation(candidate)) {
            return false;
        }
        if (!isValidLocation(current)) {
            return true;
        }
        // A candidate 3 minutes newer wins even at 500 m against 20 m; one 1 minute newer with 30
        // m loses to 20 m; equal accuracy goes to the candidate. Location reports 0 when it has no
        // accuracy, so such a fix wins within the two-minute window.
        long age = candidate.getTime() - current.getTime();
        if (age > STALE_MILLIS) {
            return true;
        }
        if (age < -STALE_MILLIS) {
            return false;
        }
        return candidate.getAccuracy() <= current.getAccuracy();
    }

    /**
     * The great-circle distance in metres.
     */
    public static double meterDistanceBetweenPoints(double lat1, double lng1, double lat2, double lng2) {
        // Haversine form; the min caps the root at 1, so rounding for near-antipodal points cannot
        // push asin out of range. One degree of latitude comes to about 111,319 m.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double sinLat = Math.sin((radLat2 - radLat1) / 2);
        double sinLng = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double a = sinLat * sinLat + Math.cos(radLat1) * Math.cos(radLat2) * sinLng * sinLng;
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * Outside the bounding box of China, where coordinates are not shifted.
     */
    public static boolean outOfChina(double latitude, double longitude) {
        // A plain box, so outOfChina is false for every point inside it; the comparisons are
        // strict, so a point exactly on an edge counts as inside.
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }

    /**
     * Lowercase, two digits per byte, with the leading zero kept; the masks undo sign extension,
     * so {0x0a, (byte) 0xff} gives "0aff".
     */
    public static String ba2hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /**
     * The int in the first four bytes, high byte first.
     */
    public static int getIntFrom4Ba(byte[] bytes) {
        // Only the first four bytes are read, and a shorter array throws; {0x00, 0x00, 0x01, 0x02}
        // gives 258 and {0xff, 0xff, 0xff, 0xfe} gives -2.
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    /**
     * The short in the first two bytes, high byte first.
     */
    public static short getShortFrom2Ba(byte[] bytes) {
        // {0x80, 0x00} gives -32768 once the cast keeps the low 16 bits.
        return (short) (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
    }

    /**
     * Big-endian over the first eight bytes, each masked to 0–255 before it is shifted in.
     */
    public static long getLongFrom8Ba(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    /**
     * A MAC address from its six bytes, as "aa:bb:cc:dd:ee:ff".
     */
    public static String getMacFrom6Ba(byte[] bytes) {
        // A capacity of 17 is six pairs of digits plus five colons; the digits come out lowercase.
        StringBuilder mac = new StringBuilder(17);
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                mac.append(':');
            }
            mac.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return mac.toString();
    }

    /**
     * The bytes that ba2hex wrote as hex.
     */
    public static byte[] hex2ba(String hex) {
        // An odd length drops the last character; a pair that is not hex throws
        // NumberFormatException, and upper case is accepted. Values over 127 wrap to negative
        // bytes, so ba2hex gives back the lowercase input.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * GPS (WGS-84) latitude and longitude shifted to the coordinates that maps of China use
     * (GCJ-02); outside China they stay as they are.
     */
    public static double[] gps2Mars(double[] latLng) {
        // Takes and returns {latitude, longitude}, always in a new array.
        double lat = latLng[0];
        double lng = latLng[1];
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        // x and y are offsets from 105 E and 35 N. dLat and dLng come out in the formula's own
        // units and are scaled to degrees below by factors built from a, ee and the sine and
        // cosine of the latitude.
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    /**
     * Reads the geohash address cache into memory, for addRegeo2Location.
     */
    public static void loadGeoHash(Context context) {
        try {
            // Rows are added to the static map without clearing it, so a second load keeps the old
            // entries and overwrites matching keys; rows whose key is null are skipped. Any
            // failure is logged, and what was read so far stays.
            SQLiteDatabase db = new GeohashDbHelper(context).getReadableDatabase();
            Cursor cursor = db.query(GeohashDbHelper.TABLE_NAME, new String[]{GeohashDbHelper.COLUMN_GEOHASH_KEY,
                    GeohashDbHelper.COLUMN_ADDRESS_FULL_INFO, GeohashDbHelper.COLUMN_COUNTRY, GeohashDbHelper.COLUMN_PROVINCE,
                    GeohashDbHelper.COLUMN_CITY, GeohashDbHelper.COLUMN_DISTRICT}, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    String[] address = new String[ADDRESS_KEYS.length];
                    for (int i = 0; i < address.length; i++) {
                        // Column 0 is the key, so the address fields start at column 1.
                        address[i] = cursor.getString(i + 1);
                    }
                    if (cursor.getString(0) != null) {
                        GEOHASH_ADDRESSES.put(cursor.getString(0), address);
                    }
                }
            } finally {
                // Closing in finally frees the cursor and the database even if reading a row
                // throws.
                cursor.close();
                db.close();
            }
            LogUtils.d("LocationUtils loadGeoHash " + GEOHASH_ADDRESSES.size());
        } catch (Exception e) {
            LogUtils.log(LocationUtils.class, e);
        }
    }

    /**
     * Puts the cached address of the location's geohash cell into its extras, if there is one.
     */
    public static void addRegeo2Location(Location location) {
        if (!isValidLocation(location)) {
            return;
        }
        // A hit needs a 7-character lowercase hash in the table, as GeoHash.encode produces; that
        // cell is about 153 m by 153 m near the equator (18 longitude bits, 17 latitude bits).
        String[] address = GEOHASH_ADDRESSES.get(GeoHash.encode(location.getLatitude(), location.getLongitude(), 7).getHash());
        if (address == null) {
            return;
        }
        Bundle extras = location.getExtras() == null ? new Bundle() : location.getExtras();
        for (int i = 0; i < ADDRESS_KEYS.length; i++) {
            // Null fields are skipped, so an extra already in the bundle under that key stays;
            // non-null ones replace it.
            if (address[i] != null) {
                extras.putString(ADDRESS_KEYS[i], address[i]);
            }
        }
        location.setExtras(extras);
    }
}
