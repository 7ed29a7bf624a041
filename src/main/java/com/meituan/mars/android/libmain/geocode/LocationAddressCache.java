/*
 * Keeps reverse-geocoding results in memory, keyed by SimpleLoc snapshots of a Location's
 * latitude, longitude and accuracy. Lookups scan the key list with SimpleLoc.equals, which matches
 * within a tolerance, so a nearby position reuses a stored result. Both static collections belong
 * to the lazily created singleton, whose two public methods are synchronized on it. Nothing in the
 * class removes entries.
 */
package com.meituan.mars.android.libmain.geocode;

import android.location.Location;

import com.meituan.mars.android.libmain.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 逆地址结果缓存（内存缓存）
 */
public class LocationAddressCache {

    private static volatile LocationAddressCache instance;
    /**
     * Insertion order decides lookups: the first near key in this list wins.
     */
    private static CopyOnWriteArrayList<SimpleLoc> cachedLocations = new CopyOnWriteArrayList<>();
    private static Map<SimpleLoc, AddressResult> resultMap = new HashMap<>();

    /**
     * 简单位置信息，作为 resultMap 的key
     */
    static class SimpleLoc {

        private double latitude;
        private double longitude;
        private float accuracy;

        public SimpleLoc(Location location) {
            // A null location becomes the key (0, 0, 0).
            if (location == null) {
                LogUtils.d("LocationAddressCache SimpleLoc location is null!");
                latitude = 0;
                longitude = 0;
                accuracy = 0;
                return;
            }

            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            this.accuracy = location.getAccuracy();
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public float getAccuracy() {
            return accuracy;
        }

        /**
         * Matches when latitude and longitude each differ by less than 0.0001 and accuracy by less
         * than 10, e.g. 39.90001 vs 39.90008 with accuracy 20 vs 28 is a match.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof SimpleLoc) {
                SimpleLoc loc = (SimpleLoc) o;
                if (approxEqual(latitude, loc.getLatitude()) && approxEqual(longitude,
                        loc.getLongitude()) && approxEqualFloat(accuracy, loc.getAccuracy())) {
                    return true;
                }
            }
            return false;
        }

        private boolean approxEqual(double a, double b) {
            return Math.abs(a - b) < 0.0001;
        }

        private boolean approxEqualFloat(float a, float b) {
            return Math.abs(a - b) < 10;
        }
    }

    public static LocationAddressCache getInstance() {
        if (instance == null) {
            // Double-checked locking; the volatile field makes the fully built instance visible to
            // other threads.
            synchronized (LocationAddressCache.class) {
                if (instance == null) {
                    instance = new LocationAddressCache();
                }
            }
        }

        return instance;
    }

    /**
     * 缓存逆地址结果
     */
    public synchronized void cacheResult(Location location, AddressResult result) {
        SimpleLoc key = new SimpleLoc(location);

        if (cachedLocations.isEmpty()) {
            cachedLocations.add(key);
            resultMap.put(key, result);
        } else {
            // When an approximately equal key already exists, the new result is dropped, so the
            // first result stored for an area stays.
            boolean contains = cachedLocations.contains(key);
            if (!contains) {
                cachedLocations.add(key);
                resultMap.put(key, result);
            }
        }
    }

    /**
     * 获取附近位置缓存的逆地址结果
     */
    public synchronized AddressResult getCachedResult(Location location) {
        AddressResult result;
        SimpleLoc loc = new SimpleLoc(location);

        // The value is fetched with the stored key object itself, the same instance that was put
        // into resultMap, not with the query key.
        for (SimpleLoc simpleLoc : cachedLocations) {
            if (!loc.equals(simpleLoc)) {
                continue;
            }
            try {
                result = resultMap.get(simpleLoc);
                return result;
            } catch (Exception e) {
                LogUtils.log(LocationAddressCache.class, e);
                break;
            }
        }

        // No near key returns null, which sends GeoCoderImpl to the network.
        return null;
    }
}
