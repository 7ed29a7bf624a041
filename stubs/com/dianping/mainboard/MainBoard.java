/*
 * Stand-in for the main board SDK: one process-wide board of shared values (the current location
 * and its coordinates, among others) that pages read by key.
 */
package com.dianping.mainboard;

import android.location.Location;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainBoard {
    private static final MainBoard INSTANCE = new MainBoard();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static MainBoard getInstance() {
        return INSTANCE;
    }

    /** The value under the key, or null. */
    public Object get(String key) {
        return key == null ? null : values.get(key);
    }

    private void set(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void setLat(double lat) {
        set("lat", lat);
    }

    public void setLng(double lng) {
        set("lng", lng);
    }

    public void setLat84(double lat) {
        set("lat84", lat);
    }

    public void setLng84(double lng) {
        set("lng84", lng);
    }

    public void setLocation(Location location) {
        set("location", location);
    }
}
