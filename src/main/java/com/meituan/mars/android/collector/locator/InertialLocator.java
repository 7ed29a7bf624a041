/*
 * Watches passive GPS fixes and GPS satellite status to decide when GPS has been lost. It then
 * starts an inertial positioning session on the megrez-backed provider from the last valid GPS
 * fix, and ends it when GPS comes back, when the timeout fires, or on stop(). The passive listener
 * records the anchor fix, fix timestamps and accuracies into two small trackers. The
 * satellite-status callback combines these with fix and SNR counts into one "GPS in use" verdict
 * and acts only when that verdict changes. start() must run first because it registers both
 * listeners; stop() unregisters them and clears the shared state.
 */
package com.meituan.mars.android.collector.locator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.meituan.mars.android.collector.LocationCollector;
import com.meituan.mars.android.collector.locator.megrez.MegrezInertialLocator;
import com.meituan.mars.android.libmain.megrez.MegrezManager;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.utils.LogUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 惯导模块
 */
public class InertialLocator extends BaseLocator {

    /**
     * Default session length of 5 min (300000 ms), used when the stored config has no usable
     * value; it is also the delay of the timeout message.
     */
    private static final long INERTIAL_TIMEOUT = 5 * 60 * 1000L;
    /**
     * A satellite counts as having good signal only when its SNR is strictly above 25.
     */
    private static final float GPS_HIGH_SNR = 25.0f;
    /**
     * At least 4 satellites used in the fix and at least 4 with good SNR are both required before
     * GPS is treated as in use.
     */
    private static final int GPS_SATELLITE_NUM = 4;
    private static final int GPS_GOOD_SNR_NUM = 4;
    /**
     * Stays null when megrez was disabled at construction; isAvailable() checks this before
     * start() or stop() do anything.
     */
    private LocationProvider megrezLocator;
    private LocationManager locationManager;
    private boolean megrezReady;

    /**
     * Last passive GPS fix that passed isValidLocation; it is the anchor handed to startInertial
     * and is cleared by resetState.
     */
    private Location startLocation;
    /**
     * Most recent GPS fix whether valid or not; its accuracy feeds the satellite-status check.
     */
    private Location lastLocation;
    /**
     * Overwritten by loadInertialDuration on every start().
     */
    private long inertialDuration = INERTIAL_TIMEOUT;

    //是否认定为最近使用过GPS
    private boolean gpsRecentlyUsed = false;
    //是否认定为上次定位时使用过GPS
    private boolean lastTimeUseGps = false;
    /**
     * elapsedRealtime of the last passive GPS fix; 0 means no fix since the last reset, which
     * makes the interval check pass.
     */
    private long lastGpsTime = 0;
    private IntervalTracker intervalTracker = new IntervalTracker();
    private AccuracyTracker accuracyTracker = new AccuracyTracker();

    /**
     * True only between a successful startInertial and the next stopInertial; it decides which
     * transition a satellite event may trigger.
     */
    private boolean inertialRunning = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object;
     * message 1 is posted by startInertial and removed by stopInertial and stop().
     */
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //惯导时间超时，结束
                stopInertial(InertialEndReason.TIMEOUT);
                LogUtils.d("InertialLocator end collect because timeout");
            }
        }
    };
    /**
     * Each satellite-status event refreshes the counts and recomputes whether GPS is in use,
     * comparing the result with lastTimeUseGps.
     */
    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {

        // These counts hold the latest complete snapshot; countSatellites shadows goodSnrCount
        // with a local, hence the this. prefix below.
        private int goodSnrCount = 0;
        private int fixCount = 0;
        private int satelliteCount = 0;

        @SuppressLint("MissingPermission")
        private void countSatellites() {
            try {
                GpsStatus status = locationManager.getGpsStatus(null);
                if (status == null) {
                    return;
                }
                Iterator<GpsSatellite> it = status.getSatellites().iterator();
                if (it == null) {
                    return;
                }
                int count = 0, fixedCount = 0, goodSnrCount = 0;
                try {
                    while (it.hasNext()) {
                        GpsSatellite gpsSatellite = it.next();
                        // A null satellite aborts the scan, leaving the counts from the previous
                        // snapshot in place.
                        if (gpsSatellite == null) {
                            return;
                        }
                        if (gpsSatellite.usedInFix()) {
                            fixedCount++;
                        }

                        count++;
                        if (gpsSatellite.getSnr() > GPS_HIGH_SNR) {
                            goodSnrCount++;
                        }
                    }
                } catch (Throwable ignored) {
                }
                // If iteration threw part way, the counts gathered up to that point are still
                // stored here.
                satelliteCount = count;
                this.goodSnrCount = goodSnrCount;
                fixCount = fixedCount;
            } catch (Throwable e) {
                LogUtils.d("InertialLocator LocationManager getGpsStatus EXCEPTION");
            }
        }

        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    try {
                        LogUtils.d("InertialLocator  gps event started");
                    } catch (Throwable e) {
                        LogUtils.log(getClass(), e);
                    }
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    try {
                        LogUtils.d("InertialLocator  gps event stopped");
                        //GPS开关已关闭时才清空卫星状态数据
                        boolean isGpsEnabled = false;
                        // If the provider check throws, isGpsEnabled stays false and the state is
                        // cleared as if the switch were off.
                        try {
                            isGpsEnabled = locationManager.isProviderEnabled("gps");
                        } catch (Exception e) {
                            LogUtils.log(getClass(), e);
                        }
                        if (isGpsEnabled) {
                            break;
                        }
                        // Clearing the anchor means GPS loss cannot start inertial again until a
                        // new valid fix arrives; this does not stop a session that is already
                        // running.
                        resetState();
                        lastTimeUseGps = false;//有可能是真的关闭了GPS，标志位需要清空
                        satelliteCount = 0;
                        fixCount = 0;
                        goodSnrCount = 0;
                        LogUtils.d("InertialLocator  gps switch closed");
                    } catch (Throwable e) {
                        LogUtils.log(getClass(), e);
                    }
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    break;

                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    try {
                        countSatellites();
                        LogUtils.d("InertialLocator  got satellite status,Gps Satellite Fix Count:" + fixCount);
                        //间隔使用上一次gps定位的时间
                        boolean isGpsFixNumOK = fixCount >= GPS_SATELLITE_NUM;
                        boolean isGpsGoodSnrCountOK = goodSnrCount >= GPS_GOOD_SNR_NUM;

                        // Fails only when the last accuracy is above 35 m and is the largest in
                        // the tracked window. Example: history [30, 50] with last 50 gives
                        // isBestAccuracy true, so false; history [60, 50] with last 50 gives true.
                        boolean isLastGpsAccuracyOK = true;
                        if (lastLocation != null && lastLocation.hasAccuracy()) {
                            double currGpsAccuracy = lastLocation.getAccuracy();
                            isLastGpsAccuracyOK = !(currGpsAccuracy > 35) || !accuracyTracker.isBestAccuracy(lastLocation.getAccuracy());
                        }

                        boolean isGpsIntervalOK = true;
                        // With a fix on record, GPS counts as lost once the time since it reaches
                        // twice the expected gap. Example: average 1200 ms means lost after 2400
                        // ms; with fewer than 3 samples the 1000 ms default means lost after 2000
                        // ms.
                        if (lastGpsTime != 0) {
                            long gaps = 1000;
                            if (!intervalTracker.hasEnoughSamples()) {
                                //采样不足时使用默认间隔
                                gaps = 1000L;
                            } else {
                                gaps = intervalTracker.getAverageInterval();
                            }
                            LogUtils.d("InertialLocator gps limit interval time:" + gaps);
                            //超过2倍平均间隔，便不认为此时使用Gps
                            isGpsIntervalOK = !((SystemClock.elapsedRealtime() - lastGpsTime) >= 2 * gaps);
                        }
                        // All four conditions must hold; losing any one counts as GPS not in use.
                        boolean isNowUseGPS = isGpsFixNumOK && isGpsGoodSnrCountOK && isGpsIntervalOK && isLastGpsAccuracyOK;
                        if (LogUtils.isLogEnabled()) {
                            LogUtils.d("InertialLocator gps time gap:" + (SystemClock.elapsedRealtime() - lastGpsTime));
                            LogUtils.d("InertialLocator isGpsFixNumOK:" + isGpsFixNumOK);
                            LogUtils.d("InertialLocator isGpsGoodSnrCountOK:" + isGpsGoodSnrCountOK);
                            LogUtils.d("InertialLocator isGpsIntervalOK:" + isGpsIntervalOK);
                            LogUtils.d("InertialLocator isLastGpsAccuracyOK:" + isLastGpsAccuracyOK);
                            LogUtils.d("InertialLocator isNowUseGPS:" + isNowUseGPS);
                            LogUtils.d("InertialLocator isLastTimeUseGPS:" + lastTimeUseGps);
                        }

                        // Acts only on edges: a running session stops when GPS returns, and a
                        // session starts only on the in-use to not-in-use edge while none is
                        // running.
                        if (inertialRunning && !lastTimeUseGps && isNowUseGPS) {
                            //if last time not use gps and now use gps ,then stop the inert service,no need wait for the inert service
                            LogUtils.d("InertialLocator  stop the InertialManager because got gps again");
                            stopInertial(InertialEndReason.GOT_PASSIVE);
                        } else if (!inertialRunning && lastTimeUseGps && !isNowUseGPS) {
                            LogUtils.d("InertialLocator  startInertial invoke because no gps");
                            startInertial();
                        }

                        // Storing the verdict makes the next event compare against it, so a start
                        // is attempted once per loss, not on every event.
                        lastTimeUseGps = isNowUseGPS;
                    } catch (Throwable e) {
                        LogUtils.log(getClass(), e);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The passive provider delivers fixes requested by any client; only those from the GPS
     * provider are used here.
     */
    private LocationListener passiveLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            // A single-pass block; the returns exit the callback early.
            do {
                if (location == null) {
                    return;
                }
                String provider = location.getProvider();
                if (!LocationManager.GPS_PROVIDER.equals(provider)) {
                    return;
                }
                lastLocation = location;
                lastGpsTime = SystemClock.elapsedRealtime();
                // Only fixes with a bearing and nonzero coordinates replace the anchor; an invalid
                // fix leaves the previous anchor in place.
                if (isValidLocation(location)) {
                    LogUtils.d("InertialLocator record valid start location");
                    startLocation = location;
                } else {
                    LogUtils.d("InertialLocator not a valid location,not record");
                }
                LogUtils.d("InertialLocator MegrezManagerBridge.onPassiveGpsGot");
                // Every GPS fix is forwarded to MegrezManager, valid or not.
                MegrezManager.onPassiveLocation(location);
                // The tracker stores arrival timestamps; gaps are computed from their differences
                // in getAverageInterval.
                intervalTracker.addInterval(SystemClock.elapsedRealtime());
                accuracyTracker.addAccuracy(location);

                if (LogUtils.isLogEnabled()) {
                    LogUtils.d("InertialLocator onLocationChanged got passiveGPS");
                    LogUtils.d("InertialLocator onLocationChanged " +
                            ("lat:" + location.getLatitude()) +
                            ("lng:" + location.getLongitude()) + ("bearing:" + (
                            location.hasBearing() ? location.getBearing() : 0)) +
                            "accuracy:" + (location.hasAccuracy() ? location.getAccuracy() : 0));
                }
            } while (false);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Tags each inertial location's extras with step 5 and type 4 before passing it on through
     * notifyLocation; a location with no extras bundle is dropped.
     */
    private LocationProvider.InertialCallback inertialCallback = new LocationProvider.InertialCallback() {
        /**
         * 惯导定位
         */
        @Override
        public void onInertialLocation(Location location) {
            if (location.getExtras() == null) {
                return;
            }
            location.getExtras().putInt("step", 5);
            location.getExtras().putInt("type", 4);
            LogUtils.d("InertialLocator inert msg got");
            notifyLocation(location);
        }
    };

    /**
     * MegrezManager.isEnabled is read once here; if it is false no provider is created and
     * isAvailable stays false for the life of this object.
     */
    public InertialLocator(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        megrezReady = MegrezManager.isEnabled();
        LogUtils.d("InertialLocator isUseMegrezModule:" + megrezReady);
        if (!megrezReady) {
            LogUtils.d("InertialLocator megrez module not ready");
            return;
        }
        megrezLocator = new MegrezInertialLocator(context, this);
        megrezLocator.setInertialCallback(inertialCallback);
    }

    /**
     * @return true if the module is available,false else
     */
    @Override
    public boolean isAvailable() {
        return megrezReady && megrezLocator != null;
    }

    /**
     * @return result code of start()
     */
    @Override
    public int start() {
        // Every path through start() returns 4; only the registration of listeners differs.
        if (!isAvailable()) {
            LogUtils.d("InertialLocator megrez not ready,not onStart");
            return 4;
        }

        // Without the provider's core sensors no listeners are registered, so no session can ever
        // start.
        if (megrezLocator != null && !megrezLocator.hasCoreSensors()) {
            LogUtils.d("InertialLocator lack of core sensor,so not start the inertialLocator");
            return 4;
        }

        // Clearing lastTimeUseGps means GPS must first be seen in use before a later loss can
        // start inertial.
        loadInertialDuration();
        gpsRecentlyUsed = false;
        lastTimeUseGps = false;
        inertialRunning = false;
        LogUtils.d("InertialLocator  onStart");
        registerListeners();
        return 4;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void stop() {
        // Does nothing when unavailable, matching start(), which never registered listeners in
        // that case.
        if (!isAvailable()) {
            LogUtils.d("InertialLocator megrez not ready,not onStop");
            return;
        }
        // inertialRunning is left as it is here; the next start() clears it.
        resetState();
        timeoutHandler.removeMessages(1);
        try {
            locationManager.removeUpdates(passiveLocationListener);
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }
        try {
            locationManager.removeGpsStatusListener(gpsStatusListener);
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }
        try {
            if (megrezLocator != null) {
                megrezLocator.stopInertial(InertialEndReason.DEFAULT_CONDITION);
            }
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }
        LogUtils.d("InertialLocator  onStop");
    }

    @SuppressLint("MissingPermission")
    private void registerListeners() {
        try {
            // Passive updates are requested with a 1000 ms minimum interval and 0 m minimum
            // distance.
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000L, 0.0f, passiveLocationListener);
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }

        try {
            locationManager.addGpsStatusListener(gpsStatusListener);
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }
    }

    /**
     * Rejects null, a latitude or longitude exactly 0, or a fix without bearing; a fix at latitude
     * 0 is rejected even if real.
     */
    public boolean isValidLocation(Location startLocation) {
        return startLocation != null && !(startLocation.getLatitude() == 0 || startLocation.getLongitude() == 0)
                && startLocation.hasBearing();
    }

    public void startInertial() {

        if (!isValidLocation(startLocation)) {
            LogUtils.d("InertialLocator no valid start loc,no startInertial.");
            return;
        }
        //如果超过30s，认为不准确
        if ((System.currentTimeMillis() - startLocation.getTime()) > 30 * 1000) {
            LogUtils.d("InertialLocator gps startloc timeout,no startInertial.");
            return;
        }
        boolean isStart = false;
        try {
            if (megrezLocator != null) {
                isStart = megrezLocator.startInertial(startLocation);
            }
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }

        // A failed start goes through stopInertial, which also clears the anchor, so a retry needs
        // a fresh valid fix.
        if (!isStart) {
            LogUtils.d("InertialLocator stop inertial because not start ok");
            stopInertial(InertialEndReason.DEFAULT_CONDITION);
            return;
        }
        inertialRunning = true;
        // The timeout counts from the moment the session starts; when it fires, handleMessage ends
        // the session with the timeout reason.
        timeoutHandler.sendEmptyMessageDelayed(1, inertialDuration);
        LogUtils.d("InertialLocator startInertial OK" +
                "startLocation:" + startLocation.getLatitude() + "," + startLocation.getLongitude() +
                "hasBearing:" + startLocation.hasBearing());
    }

    /**
     * The flag and timeout are cleared before the provider call, so the locator sees the session
     * as ended even if that call throws.
     */
    public void stopInertial(final String reason) {
        inertialRunning = false;
        timeoutHandler.removeMessages(1);
        try {
            resetState();
            if (megrezLocator != null) {
                megrezLocator.stopInertial(reason);
            }
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }
    }

    /**
     * Clears only the recorded fixes and trackers; lastTimeUseGps and inertialRunning are left to
     * the callers.
     */
    public void resetState() {
        startLocation = null;
        lastGpsTime = 0L;
        lastLocation = null;
        intervalTracker.clear();
        accuracyTracker.clear();
    }

    /**
     * A null prefs object returns early and keeps the previous inertialDuration. A missing value
     * (0), a value of 1 or less, or a read failure gives the default; otherwise the value is used
     * in ms, so 120000 gives a 2 min session.
     */
    private void loadInertialDuration() {
        long duration = 0L;
        try {
            SharedPreferences prefs = ConfigStore.getSharedPreferences(LocationCollector.getAppContext());
            if (prefs == null) {
                return;
            }
            duration = prefs.getLong("coll_inert_duration", 0);

        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }

        if (duration <= 1) {
            inertialDuration = INERTIAL_TIMEOUT;
        } else {
            inertialDuration = duration;
        }
    }

    /**
     * Keeps up to 6 arrival timestamps, because one is removed only once there are more than 5.
     * The average gap is the mean of consecutive differences. Example: [0, 1000, 2200, 3600] gives
     * gaps 1000, 1200 and 1400, averaging 1200.
     */
    private static class IntervalTracker {
        public LinkedList<Long> intervals;

        private IntervalTracker() {
            this.intervals = new LinkedList<>();
        }

        public void addInterval(long thisInterval) {
            if (this.intervals.size() > 5) {
                this.intervals.removeFirst();
            }
            this.intervals.addLast(Long.valueOf(thisInterval));
        }

        public boolean hasEnoughSamples() {
            return this.intervals.size() >= 3;
        }

        public long getAverageInterval() {
            if (this.intervals.size() < 3) {
                // Never reached from the satellite-status check, which tests hasEnoughSamples
                // first.
                return 1500L;
            }
            long totalAvg = 0L;
            for (int i = 1; i < this.intervals.size(); i++) {
                totalAvg += (((Long) this.intervals.get(i)).longValue() - ((Long) this.intervals.get(i - 1)).longValue());
            }
            totalAvg /= (this.intervals.size() - 1);
            LogUtils.d("InertialLocator totalAvg:" + totalAvg + " size:" + this.intervals.size());
            // Clamps the result to at least 1000 ms, so frequent fixes never shorten the loss
            // threshold below 2000 ms.
            if (totalAvg <= 1000L) {
                return 1000L;
            }
            return totalAvg;
        }

        public void clear() {
            this.intervals.clear();
        }
    }

    /**
     * Keeps up to 6 accuracy radii from fixes that report one. isBestAccuracy returns true when
     * the value is not smaller than any stored radius, which makes it the worst in the window; it
     * also returns true on an empty list.
     */
    private static class AccuracyTracker {
        public LinkedList<Float> accuracies;

        private AccuracyTracker() {
            this.accuracies = new LinkedList<>();
        }

        public void addAccuracy(Location location) {
            if (location == null) {
                return;
            }
            if (!location.hasAccuracy()) {
                return;
            }
            if (this.accuracies.size() > 5) {
                this.accuracies.removeFirst();
            }
            this.accuracies.addLast(Float.valueOf(location.getAccuracy()));
        }

        public boolean isBestAccuracy(float thisAccuracy) {
            Iterator<Float> iterator = this.accuracies.iterator();
            while (iterator.hasNext()) {
                if (thisAccuracy < ((Float) iterator.next()).floatValue()) {
                    return false;
                }
            }
            return true;
        }

        public void clear() {
            this.accuracies.clear();
        }
    }

    /**
     * Reason strings passed to the provider's stopInertial; GOT_PASSIVE is used when GPS is seen
     * in use again during a session.
     */
    private class InertialEndReason {
        public static final String DEFAULT_CONDITION = "DefaultCondition";
        public static final String GOT_PASSIVE = "GpsNotLost";
        public static final String TIMEOUT = "TimeOut";

    }

}
