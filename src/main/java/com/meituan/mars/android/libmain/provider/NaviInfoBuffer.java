/*
 * Holds position fixes and their sensor snapshots in order, and turns the newest of them into a
 * JSON array for reporting. Each NaviInfoEntry copies a Location's fields when it is built.
 * getNaviInfoJson picks which entries to send from a list length and two id counters supplied by
 * the caller.
 */
package com.meituan.mars.android.libmain.provider;

import android.location.Location;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class NaviInfoBuffer {

    public static ChangeQuickRedirect patchRedirect;
    public List<NaviInfoEntry> entries;
    private int counter;

    public NaviInfoBuffer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b6cb1c0b727034d0bc45e54b6ef38460", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b6cb1c0b727034d0bc45e54b6ef38460");
            return;
        }
        counter = 1;
        // LinkedList keeps insertion order, but get(i) in getNaviInfoJson walks the links, so each
        // lookup costs time linear in the index.
        entries = new LinkedList<>();
    }

    public static class NaviInfoEntry {
        public long entryId;
        public double latitude;    // 纬度
        public double longitude;
        public float accuracy;
        public float speed;
        public float bearing;
        public double altitude;    // 海拔
        public long clientTime;
        public SensorInfoProvider.SensorData sensorData;

        /**
         * Takes the location's values at construction, so later changes to the Location don't
         * reach the entry; location must be non-null. The sensorData reference is stored as given.
         */
        public NaviInfoEntry(final Location location, final SensorInfoProvider.SensorData sensorData, long entryId) {
            this.entryId = entryId;
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            this.accuracy = location.getAccuracy();
            this.speed = location.getSpeed();
            this.bearing = location.getBearing();
            this.altitude = location.getAltitude();
            this.clientTime = location.getTime();
            this.sensorData = sensorData;
        }
    }

    /**
     * Runs under the buffer's lock and always returns an array, empty if no entry could be added.
     */
    public synchronized JSONArray getNaviInfoJson(int sendListLen, AtomicLong nextCreateId, AtomicLong nextReportId) {
        if(PatchProxy.isSupport(new Object[]{sendListLen ,nextCreateId ,nextReportId}, this, patchRedirect, false, "c73580783ddaf8e13a337b2db769faca",4611686018427387904L)){
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{sendListLen ,nextCreateId ,nextReportId},this, patchRedirect,false,"c73580783ddaf8e13a337b2db769faca");
        }
        JSONArray array = new JSONArray();
        try {
            int len = sendListLen;
            // The start index is the list length minus the count of ids created but not yet
            // reported. For example, sendListLen 10, nextCreateId 25 and nextReportId 22 give 10 -
            // 3 = 7, so entries 7, 8 and 9, the last three, are sent. A gap of zero or less sends
            // nothing.
            int newLen = sendListLen - (int) (nextCreateId.longValue() - nextReportId.longValue());
            LogUtils.d("NaviInfo length " + len + " nextCreateId " + nextCreateId.longValue() + " nextReportId "
                    + nextReportId.longValue());
            for (int i = newLen; i < len; i++) {
                try {
                    // An index below 0 or past the list's end throws, and the inner catch logs and
                    // skips just that entry.
                    final NaviInfoEntry entry = entries.get(i);
                    JSONObject entryJson = new JSONObject();
                    entryJson.put("lat", entry.latitude);
                    entryJson.put("lon", entry.longitude);
                    entryJson.put("accuracy", entry.accuracy);
                    entryJson.put("speed", entry.speed);
                    entryJson.put("bearing", entry.bearing);
                    entryJson.put("altitude", entry.altitude);
                    entryJson.put("clientTime", entry.clientTime);
                    // serverTime always goes out as an empty string.
                    entryJson.put("serverTime", "");
                    if (entry.sensorData != null) {
                        // putOpt leaves the key out when toJson returns null.
                        entryJson.putOpt("sensorData", entry.sensorData.toJson());
                    }
                    array.put(entryJson);
                } catch (Exception e) {
                    LogUtils.d("NaviInfo getNaviInfoJson add array failed " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.d("NaviInfo getNaviInfoJson failed " + e.getMessage());
        }
        return array;
    }
}
