/*
 * Turns inertial-positioning callbacks into JSON log records, each written through Alog.logDirect
 * under the "Megrez" tag. Each callback fills a LogEntry with a run-state label and whatever
 * fields it has, and the entry serializes itself with toJson, which drops unset fields. GPS fixes
 * from onLocation are not written at once: they go into a buffer that is written only when
 * onLocationChanged runs, just before that call's own "MegStart" record. Every callback except
 * onStatus returns immediately while enabled is false.
 */
package com.meituan.mars.android.libmain.megrez;

import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.model.SensorConfig;
import com.meituan.mars.android.collector.provider.CollectorData;
import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MegrezLogger implements MegrezListener {

    // GPS entries held back until the next MegStart is logged.
    private RecentItemBuffer entryCache;

    /**
     * Starts true in the constructor; it can be changed directly or through setEnabled.
     */
    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean isEnabled() {
        return enabled;
    }

    public MegrezLogger() {
        enabled = true;
        // Capacity 30 is handed to the buffer; onLocation adds to it and flushCache empties it.
        entryCache = new RecentItemBuffer(30);
    }

    /**
     * Fills the entry with the name and vendor of the accelerometer, gyroscope, magnetometer and barometer.
     */
    private static void attachSensorNames(LogEntry entry) {
        // Leaves the entry unchanged if SensorAPI has no instance, the entry is null, or no config
        // array comes back.
        if (SensorAPI.getInstance() == null) {
            return;
        }

        if (entry == null) {
            return;
        }

        SparseArray<SensorConfig> configs = SensorAPI.Debug.getSensorConfigs();
        if (configs == null) {
            return;
        }

        // Keys map as the code reads them: 0 accelerometer, 2 gyroscope, 1 magnetometer, 3
        // barometer. Each value is "name vendor" joined by one space, and a missing key leaves
        // that field null so toJson omits it.
        SensorConfig config = configs.get(0);
        if (config != null) {
            entry.accelerometer = config.name + " " + config.vendor;
        }
        config = configs.get(2);
        if (config != null) {
            entry.gyroscope = config.name + " " + config.vendor;
        }
        config = configs.get(1);
        if (config != null) {
            entry.magnetometer = config.name + " " + config.vendor;
        }
        config = configs.get(3);
        if (config != null) {
            entry.barometer = config.name + " " + config.vendor;
        }
    }

    /**
     * One log record: the constructor stamps version and time, the callbacks set the other public
     * fields, and toJson renders the result.
     */
    public static class LogEntry {
        public static class Position {
            public Double latitude;
            public Double longitude;
            public Double direction;
            public Float altitude;
            public Float speed;
            public String motion;
        }

        /**
         * The library's so version is appended after a dot; when it is null or empty, only the
         * fixed prefix is used.
         */
        private String buildVersion() {
            String ver = "1.4.1.6";
            String soVersion = MegrezInitializer.getSoVersion();
            if (!TextUtils.isEmpty(soVersion)) {
                ver = ver + "." + soVersion;
            }
            return ver;
        }

        public LogEntry() {
            // Because version is static, every new entry rewrites the single value that all
            // entries share.
            version = buildVersion();

            // Any failure while formatting leaves time null, so the "Time" key is left out.
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date date = new Date();
                time = formatter.format(date);
            } catch (Throwable ignore) {
                time = null;
            }
        }

        /**
         * putOpt skips null values, so unset fields, including the boxed Position numbers, produce
         * no key. Motion goes at the top level as "Mot" rather than inside "Pos". A JSONException,
         * such as one from a NaN or infinite coordinate, is logged and yields null.
         */
        public String toJson() {
            JSONObject object = new JSONObject();
            try {
                object.putOpt("Time", time);
                object.putOpt("Ver", version);
                object.putOpt("CoVer", CollectorData.collectver);
                object.putOpt("RunSt", runState);
                object.putOpt("Acc", accelerometer);
                object.putOpt("Gyr", gyroscope);
                object.putOpt("Mag", magnetometer);
                object.putOpt("Baro", barometer);
                object.putOpt("Con", condition);
                object.putOpt("Mes", message);
                object.putOpt("Tag", tag);

                if (position != null) {
                    JSONObject subPos = new JSONObject();
                    subPos.putOpt("Lat", position.latitude);
                    subPos.putOpt("Lng", position.longitude);
                    subPos.putOpt("Dir", position.direction);
                    subPos.putOpt("Alt", position.altitude);
                    subPos.putOpt("Vel", position.speed);
                    object.putOpt("Pos", subPos);
                    object.putOpt("Mot", position.motion);
                }

                return object.toString();
            } catch (JSONException e) {
                LogUtils.log(getClass(), e);
                return null;
            }
        }

        /**
         * Static: shared by all entries and overwritten by each constructor call.
         */
        public static String version;
        public String time;
        public String runState;
        public String accelerometer;
        public String gyroscope;
        public String magnetometer;
        public String barometer;
        public String condition;
        public String message;
        public String tag;
        public Position position;
    }

    /**
     * Holds one static start time, in milliseconds of SystemClock.elapsedRealtime, shared across
     * all logger instances.
     */
    private static class ElapsedTimer {
        private static long startTime;

        /**
         * Records a starting time.
         */
        public static void recordStartTime() {
            startTime = SystemClock.elapsedRealtime();
        }

    }

    @Override
    public void onStop() {
        if (!isEnabled()) {
            return;
        }

        // Only the time is recorded; no log record is written.
        ElapsedTimer.recordStartTime();
    }

    @Override
    public void onMessage(String condition) {
        if (!isEnabled()) {
            return;
        }

        // A null or empty condition produces no record.
        if (TextUtils.isEmpty(condition)) {
            return;
        }

        // Labelled "SdkStop", with the condition under "Con" and the sensor names attached.
        LogEntry entry = new LogEntry();
        entry.runState = "SdkStop";

        entry.condition = condition;
        attachSensorNames(entry);

        Alog.logDirect("Megrez", entry.toJson());
    }

    @Override
    public void onLocationChanged(Location location, double direction, int type) {
        if (!isEnabled()) {
            return;
        }
        if (location == null) {
            return;
        }

        // Flushing first puts the buffered GPS records ahead of this "MegStart" record in the log.
        flushCache();

        LogEntry entry = new LogEntry();
        entry.runState = "MegStart";

        entry.position = new LogEntry.Position();
        entry.position.latitude = location.getLatitude();
        entry.position.longitude = location.getLongitude();

        // Only the coordinates and the given direction are set, so no "Alt", "Vel" or "Mot" keys
        // appear.
        entry.position.direction = direction;

        attachSensorNames(entry);

        Alog.logDirect("Megrez", entry.toJson());
    }


    /**
     * Writes a copy of the buffered entries in list order, then clears the buffer. If anything
     * throws, the error is logged and clear is skipped, so the remaining entries stay buffered.
     */
    private void flushCache() {
        try {
            @SuppressWarnings("unchecked")
            LinkedList<LogEntry> items = (LinkedList<LogEntry>) entryCache.getItems().clone();
            for (LogEntry entry : items) {
                Alog.logDirect("Megrez", entry.toJson());
            }
            entryCache.clear();
        } catch (Throwable t) {
            LogUtils.log(t);
        }
    }

    @Override
    public void onWarning(String condition) {
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(condition)) {
            return;
        }

        // Labelled "MegStop", carrying only the condition, with no sensor names.
        LogEntry entry = new LogEntry();
        entry.runState = "MegStop";
        entry.condition = condition;

        Alog.logDirect("Megrez", entry.toJson());
    }

    @Override
    public void onError(String condition) {
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(condition)) {
            return;
        }

        // Here the text goes under "Mes", not "Con".
        LogEntry entry = new LogEntry();
        entry.runState = "DefaultSt";
        entry.message = condition;

        Alog.logDirect("Megrez", entry.toJson());
    }

    @Override
    public void onInertialLocation(InertialLocation inertialLocation) {
        if (!isEnabled()) {
            return;
        }
        if (inertialLocation == null) {
            return;
        }

        // Labelled "Running", with heading as direction and altitude narrowed from double to
        // float.
        LogEntry entry = new LogEntry();
        entry.runState = "Running";

        entry.position = new LogEntry.Position();
        entry.position.latitude = inertialLocation.getLatitude();
        entry.position.longitude = inertialLocation.getLongtitude();

        entry.position.direction = inertialLocation.getHeading();
        entry.position.altitude = (float) inertialLocation.getAltitude();
        // A motion type of -1 leaves motion null, so no "Mot" key is written.
        if (inertialLocation.getMotionType() != -1) {
            entry.position.motion = motionTypeName(inertialLocation.getMotionType());
        }

        Alog.logDirect("Megrez", entry.toJson());
    }

    @Override
    public void onStatus(int megrezErrorCode) {
        // ignore now.
    }

    @Override
    public void onLocation(Location location) {
        if (!isEnabled()) {
            return;
        }
        if (location == null) {
            return;
        }

        // The GPS fix is buffered rather than written. The bearing is widened to double and the
        // speed is kept, and the entry is logged on the next onLocationChanged.
        LogEntry entry = new LogEntry();
        entry.runState = "GpsListening";

        entry.position = new LogEntry.Position();
        entry.position.latitude = location.getLatitude();
        entry.position.longitude = location.getLongitude();
        entry.position.direction = (double) location.getBearing();
        entry.position.speed = location.getSpeed();
        entryCache.add(entry);
    }

    /**
     * Values 0, 1 and 2 get their own names; 3 and any other value, for example 7, return
     * "Default".
     */
    private static String motionTypeName(int motionType) {
        switch (motionType) {
            case 0:
                return "Motionless";
            case 1:
                return "Person";
            case 2:
                return "Vehicle";
            case 3:
            default:
                return "Default";
        }
    }
}
