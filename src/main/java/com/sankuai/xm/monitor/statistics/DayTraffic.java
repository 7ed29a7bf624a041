/*
 * Keeps per-day traffic counters, where each day has a date string and a map from an integer type
 * to a Traffic pair of download and upload sizes. A map of days is written to a JSON array string
 * with toJson and read back with fromJson. Each day becomes one JSON object with a "date" field
 * and one nested object per type, keyed by the type's decimal string. Almost every method first
 * asks the static patchRedirect whether to hand the call to it, and runs its own body only when
 * that check fails.
 */
package com.sankuai.xm.monitor.statistics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayTraffic {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holds one pair of counters for a single traffic type. Values are set only through the
     * setters or by fromJson.
     */
    public static class Traffic {
        public static ChangeQuickRedirect patchRedirect;
        private long downloadSize;
        private long uploadSize;

        /**
         * Adds the two counters with plain long arithmetic, so a sum past Long.MAX_VALUE wraps
         * around to a negative value.
         */
        public long getTotalSize() {
            return downloadSize + uploadSize;
        }

        public long getDownloadSize() {
            return this.downloadSize;
        }

        public void setDownloadSize(long downloadSize) {
            Object[] objArr = {new Long(downloadSize)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            // When a redirect is installed and reports support for this call, the call is sent to
            // it and the field stays unchanged; otherwise the value is stored directly.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b409b8f4fefb3ce8deb3fad5a9c5b22e", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b409b8f4fefb3ce8deb3fad5a9c5b22e");
            } else {
                this.downloadSize = downloadSize;
            }
        }

        public long getUploadSize() {
            return this.uploadSize;
        }

        public void setUploadSize(long uploadSize) {
            Object[] objArr = {new Long(uploadSize)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a0117f194ee4f0f4d4e44a89ce3efbcc", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a0117f194ee4f0f4d4e44a89ce3efbcc");
            } else {
                this.uploadSize = uploadSize;
            }
        }

        /**
         * Returns null when traffic is null or both counters sum to zero, so empty slots are left
         * out of the serialized day. For example, download 5 and upload 0 gives
         * {"download_size":5,"upload_size":0}, while 0 and 0 gives null.
         */
        public static JSONObject toJson(Traffic traffic) {
            Object[] objArr = {traffic};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c977861d4fbc5afbd98a400565275968", 6917529027641081856L)) {
                return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c977861d4fbc5afbd98a400565275968");
            }
            if (traffic == null || traffic.getTotalSize() == 0) {
                return null;
            }
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("download_size", traffic.getDownloadSize());
                jSONObject.put("upload_size", traffic.getUploadSize());
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return jSONObject;
        }

        /**
         * Reads the nested object stored under key, such as "2", and returns null when the outer
         * object or that slot is missing. A missing or non-numeric size field becomes 0 through
         * optLong.
         */
        public static Traffic fromJson(JSONObject jSONObject, String key) {
            Object[] objArr = {jSONObject, key};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a03935567cf9e0b729e5d740f37397c2", 6917529027641081856L)) {
                return (Traffic) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a03935567cf9e0b729e5d740f37397c2");
            }
            if (jSONObject == null) {
                return null;
            }
            JSONObject slotJson = jSONObject.optJSONObject(key);
            if (slotJson == null) {
                return null;
            }
            Traffic traffic = new Traffic();
            traffic.setDownloadSize(slotJson.optLong("download_size"));
            traffic.setUploadSize(slotJson.optLong("upload_size"));
            return traffic;
        }

        public String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8ff671a21fb76ea9b971bc1198892224", 6917529027641081856L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8ff671a21fb76ea9b971bc1198892224") : "Traffic{mDownloadSize=" + this.downloadSize + ", mUploadSize=" + this.uploadSize + '}';
        }
    }

    /**
     * Date string that fromJson uses as the day's key in the returned map.
     */
    private String date;
    /**
     * Maps a traffic type to its counters. putTraffic never stores a null value, and
     * getTotalTraffic depends on that.
     */
    private Map<Integer, Traffic> trafficMap;

    public DayTraffic() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c0216ad46ad2acf95752b2ffbe365bac", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c0216ad46ad2acf95752b2ffbe365bac");
        } else {
            // The map is created only when the redirect does not take the call.
            this.trafficMap = new HashMap();
        }
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns null for a type that has no entry.
     */
    public Traffic getTraffic(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f34346b61b8c2e54ad7ca8e42b401328", 6917529027641081856L)) {
            return (Traffic) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f34346b61b8c2e54ad7ca8e42b401328");
        }
        return this.trafficMap.get(Integer.valueOf(type));
    }

    /**
     * A null traffic is ignored, so a type with nothing parsed simply stays absent. A non-null
     * value replaces any earlier entry for the same type.
     */
    public void putTraffic(int type, Traffic traffic) {
        Object[] objArr = {new Integer(type), traffic};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b572fc9bf1827c925e5ad4402df123cf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b572fc9bf1827c925e5ad4402df123cf");
        } else if (traffic != null) {
            this.trafficMap.put(Integer.valueOf(type), traffic);
        }
    }

    /**
     * Returns the internal map itself rather than a copy, so changes made by the caller affect
     * this day.
     */
    public Map<Integer, Traffic> getTrafficMap() {
        return this.trafficMap;
    }

    /**
     * A null or empty map gives "". The outer map's keys are not written; each day is identified
     * only by its own date field. Null days are skipped, and a JSONException drops the whole
     * result back to "".
     */
    public static String toJson(Map<String, DayTraffic> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ee2df250980e7ad706839c2618d1dc81", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ee2df250980e7ad706839c2618d1dc81");
        }
        if (map == null || map.size() == 0) {
            return "";
        }
        JSONArray jSONArray = new JSONArray();
        try {
            for (Map.Entry<String, DayTraffic> entry : map.entrySet()) {
                DayTraffic value = entry.getValue();
                if (value != null) {
                    JSONObject dayJson = new JSONObject();
                    dayJson.put("date", value.getDate());
                    // Each type key becomes its decimal string, so type -1 is written under "-1".
                    // This is the same form fromJson looks up.
                    for (Map.Entry<Integer, Traffic> slotEntry : value.getTrafficMap().entrySet()) {
                        JSONObject json = Traffic.toJson(slotEntry.getValue());
                        if (json != null) {
                            // Slots for which Traffic.toJson returned null are not written, so
                            // after a round trip those types have no entry instead of a zero
                            // entry.
                            dayJson.put(String.valueOf(slotEntry.getKey()), json);
                        }
                    }
                    jSONArray.put(dayJson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray = null;
        }
        return jSONArray != null ? jSONArray.toString() : "";
    }

    /**
     * Parses the array written by toJson into a map keyed by each day's date. If parsing the array
     * fails, the exception is printed and whatever has been collected so far is returned, which is
     * empty when the array constructor itself fails.
     */
    public static Map<String, DayTraffic> fromJson(String json) {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2a82a597cd5a0fc5d24bf9fc3018a687", 6917529027641081856L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2a82a597cd5a0fc5d24bf9fc3018a687");
        }
        HashMap dayTraffics = new HashMap();
        try {
            JSONArray jSONArray = new JSONArray(json);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                DayTraffic dayTraffic = new DayTraffic();
                // The element at each index is read as an object, and its "date" field defaults to
                // an empty string through optString.
                JSONObject dayJson = jSONArray.optJSONObject(i);
                dayTraffic.setDate(dayJson.optString("date"));
                // Only types -1 through 4 are read back; any other type key in the JSON is
                // ignored. A missing slot yields null, which putTraffic drops.
                dayTraffic.putTraffic(-1, Traffic.fromJson(dayJson, String.valueOf(-1)));
                dayTraffic.putTraffic(0, Traffic.fromJson(dayJson, String.valueOf(0)));
                dayTraffic.putTraffic(1, Traffic.fromJson(dayJson, String.valueOf(1)));
                dayTraffic.putTraffic(2, Traffic.fromJson(dayJson, String.valueOf(2)));
                dayTraffic.putTraffic(3, Traffic.fromJson(dayJson, String.valueOf(3)));
                dayTraffic.putTraffic(4, Traffic.fromJson(dayJson, String.valueOf(4)));
                // When two days share a date, the later one in the array replaces the earlier one.
                dayTraffics.put(dayTraffic.getDate(), dayTraffic);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dayTraffics;
    }

    /**
     * Sums getTotalSize over every stored type and returns 0 when the map is empty. For example,
     * type 0 with 10 and 5 and type 1 with 3 and 0 gives 18.
     */
    public long getTotalTraffic() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1d17a81cda541724b29e0f320d47f95", 6917529027641081856L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1d17a81cda541724b29e0f320d47f95")).longValue();
        }
        Iterator<Traffic> it = this.trafficMap.values().iterator();
        long total = 0;
        while (it.hasNext()) {
            total += it.next().getTotalSize();
        }
        return total;
    }

    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The map part of the text comes from the map's own toString, which lists each Traffic
        // through its toString.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "18fc0e60a9d9fbeab24db41b8df7d2cd", 6917529027641081856L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "18fc0e60a9d9fbeab24db41b8df7d2cd") : "DayTraffic{mDate='" + this.date + "', mTrafficMap=" + this.trafficMap + '}';
    }
}
