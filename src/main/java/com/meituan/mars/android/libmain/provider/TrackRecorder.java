/*
 * Keeps a rolling, process-wide history of the last 30 valid locations and writes it into a
 * caller's JSON object as a "tracks" array. Building a TrackRecorder registers a LocationCache
 * listener that passes each location through addPoint into a static list. writeTracks reads that
 * same list, and both hold its lock, so serialization never sees a half-finished update. Each
 * point stores rounded coordinates, provider details and two timestamps, and writeTracks turns
 * these into wall-clock and boot-relative ages at the time it runs.
 */
package com.meituan.mars.android.libmain.provider;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Oldest point first; shared by all instances and guarded by synchronizing on the list itself.
     */
    private static ArrayList<TrackPoint> trackPoints = new ArrayList<TrackPoint>();

    public static class TrackPoint {
        public double lat;
        public double lon;
        public int coordType;
        public String provider;
        public String subProvider;
        public float accuracy;
        public long time;
        public long elapsedTime; //从系统启动到现在的时间 毫秒

        /**
         * A null location leaves every field at its default of 0 or null; an exception partway
         * through keeps only the fields set before it.
         */
        public TrackPoint(Location loc) {
            if (loc == null) {
                LogUtils.d("init trackpoint location is null");
                return;
            }

            try {
                this.lat = loc.getLatitude();
                this.lon = loc.getLongitude();

                // Rounds half up to 6 decimals, so 116.3974857 becomes 116.397486;
                // BigDecimal(double) works on the exact binary value, so a coordinate that prints
                // ending in 5 may round either way.
                BigDecimal latDecimal = new BigDecimal(this.lat);
                BigDecimal lonDecimal = new BigDecimal(this.lon);

                this.lat = latDecimal.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                this.lon = lonDecimal.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

                this.provider = loc.getProvider();
                Bundle bundle = loc.getExtras();
                if (bundle != null) {
                    this.subProvider = bundle.getString("from");
                }

                // Set to 0 when LocationUtils.outOfChina returns true and 1 otherwise, using the
                // rounded coordinates.
                this.coordType = LocationUtils.outOfChina(this.lat, this.lon) ? 0 : 1;

                this.accuracy = loc.getAccuracy();
                this.time = loc.getTime();
                // Boot-relative time at which the point was recorded, not the time of the fix;
                // writeTracks uses it for use_age.
                this.elapsedTime = SystemClock.elapsedRealtime();
            } catch (Throwable e) {
                LogUtils.d("init trackpoint exception: " + e.getMessage());
            }
        }
    }

    public TrackRecorder() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false,
                "9db2f42cb19aa6209c9b905c000bbb45", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false,
                    "9db2f42cb19aa6209c9b905c000bbb45");
            return;
        }
        // Each instance adds one more listener, and every listener writes into the same static
        // list.
        LocationCache.getInstance().addListener(new LocationCache.LocationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLocation(MtLocation location) {
                if (PatchProxy.isSupport(new Object[]{location}, this,
                        changeQuickRedirect, false,
                        "12f9d5ed9a178357cf8059abf31d37dd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{location}, this,
                            changeQuickRedirect, false,
                            "12f9d5ed9a178357cf8059abf31d37dd");
                    return;
                }
                TrackRecorder.onLocation(location);
            }
        });
    }

    public static void onLocation(Location loc) {
        addPoint(loc);
    }

    private static void addPoint(Location loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, null,
                changeQuickRedirect, true,
                "9954fdb125774ac9fe6e3e0b430a1d38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loc}, null,
                    changeQuickRedirect, true,
                    "9954fdb125774ac9fe6e3e0b430a1d38");
            return;
        }
        // Invalid locations are dropped before the lock is taken.
        if (!LocationUtils.isValidLocation(loc)) {
            return;
        }

        synchronized (trackPoints) {
            // At 30 entries the element at index 0 is removed before appending, so the size never
            // exceeds 30.
            if (trackPoints.size() == 30) {
                trackPoints.remove(0); // 去掉队列第一个元素
            }
            trackPoints.add(new TrackPoint(loc));
            LogUtils.d("setTrackPoints current mTrackList size: " + trackPoints.size());
        }
    }

    public static void writeTracks(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data},
                null, changeQuickRedirect, true,
                "c240cf9ae63cde5aed4b9f40e6caeb7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data},
                    null, changeQuickRedirect, true,
                    "c240cf9ae63cde5aed4b9f40e6caeb7b");
            return;
        }
        // The lock is held for the whole serialization, so addPoint waits until the array is
        // built.
        synchronized (trackPoints) {
            try {
                JSONArray jArray = new JSONArray();
                Iterator<TrackPoint> iterator = trackPoints.iterator();
                while (iterator.hasNext()) {
                    TrackPoint p = iterator.next();
                    JSONObject trackData = new JSONObject();

                    trackData.put("track_ver", "3");
                    trackData.put("lat", p.lat);
                    trackData.put("lon", p.lon);
                    trackData.put("provider", p.provider);
                    trackData.put("sub_provider", p.subProvider);
                    trackData.put("accu", p.accuracy);

                    // age is wall-clock time since the fix, so clock changes affect it, while
                    // use_age is monotonic time since recording; a fix stamped 8 s ago and
                    // recorded 5 s ago gives age 8000 and use_age 5000.
                    long gmtAge = System.currentTimeMillis() - p.time;
                    trackData.put("age", gmtAge);
                    long useAge = SystemClock.elapsedRealtime() - p.elapsedTime;
                    trackData.put("use_age", useAge);
                    trackData.put("coord_type", p.coordType);
                    jArray.put(trackData);
                }
                // An empty list still writes an empty tracks array; a null data throws
                // NullPointerException here, which the JSONException catch does not handle.
                data.put("tracks", jArray);
            } catch (JSONException e) {
                // When a put fails, the stack trace is printed and this call adds no tracks key to
                // data.
                e.printStackTrace();
            }
        }
    }
}
