/*
 * Gathers location results passed to onLocationGot, keeps the latest result per provider plus the
 * best one seen, and hands a chosen location to a listener on a Handler thread. Delivery happens
 * in four cases: a repeating interval message, movement beyond the distance threshold, results
 * with an error status, and a repeating timeout that reports null when nothing can be delivered.
 * start() clears the stopped flag and queues the first interval and timeout messages, and stop()
 * removes every queued message. Each delivered location comes from a recent manager cache if there
 * is one, then from the stored provider result, then, if enabled, from offline lookups built on
 * cell and Wi-Fi scans.
 */
package com.meituan.mars.android.libmain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.defination.Config;
import com.meituan.mars.android.libmain.defination.ILocationChangeListener;
import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.offline.OfflineLocator;
import com.meituan.mars.android.libmain.provider.AppListProvider;
import com.meituan.mars.android.libmain.provider.HeadingSetting;
import com.meituan.mars.android.libmain.provider.SnifferReporter2;
import com.meituan.mars.android.libmain.provider.WifiInfoProvider;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class LocationListener {

    //上次定位结果
    private MtLocation bestLocation;
    /**
     * Latest successful result from each named provider, written by updateLocation and read by
     * selectLocationByProvider.
     */
    private MtLocation networkLocation;
    private MtLocation gearsLocation;
    private MtLocation marsLocation;
    /**
     * Last result with a non-zero status code, passed to onError when MSG_ERROR_DELIVER is
     * handled.
     */
    private MtLocation errorLocation;
    /**
     * Snapshot taken from OfflineLocator at start when offline mode is on; it anchors offline
     * lookups and is written back to OfflineLocator on stop.
     */
    private MtLocation offlineStartLocation;

    //缓存有效时间：默认为5000ms
    private long cacheValid = 5000L;
    //超时时间：默认15000ms
    private long timeOut = 15000L;
    /**
     * Zero means nothing has been delivered by the interval path since construction or the last
     * stop, so the next successful result triggers an immediate delivery.
     */
    private long lastDeliverTime = 0L;

    /**
     * Starts true, so the handler ignores every message until start() is called.
     */
    private boolean stopped = true;

    /**
     * "all" selects the best result from any provider; it stays in place when the constructor gets
     * an empty provider.
     */
    private String provider = "all";
    private Context context;
    private ILocationChangeListener listener;
    /**
     * Zero means deliver once and then stop.
     */
    private long interval;
    /**
     * Distance threshold in meters; zero turns off distance-triggered delivery.
     */
    private int distance;
    private LocationHandler handler;

    private boolean useOffline; // 是否使用离线方案

    private WifiInfoProvider wifiInfoProvider;
    private AppListProvider baseStationProvider;

    private static final int MSG_INTERVAL_DELIVER = 0;
    private static final int MSG_DISTANCE_DELIVER = 1;
    private static final int MSG_ERROR_DELIVER = 2;
    private static final int MSG_TIME_OUT = 3;

    /**
     * Negative interval or distance is clamped to 0, which makes a negative interval behave as a
     * single-shot request. A null looper falls back to the main looper, and a null config falls
     * back to a default Config, whose values replace the field defaults.
     */
    public LocationListener(final Context context, String provider, long interval, int distance, final Config config, ILocationChangeListener listener, Looper looper) {
        if (!TextUtils.isEmpty(provider)) {
            this.provider = provider;
        }
        this.context = context;
        this.interval = interval < 0 ? 0 : interval;
        this.distance = distance < 0 ? 0 : distance;
        this.listener = listener;
        this.useOffline = ConfigStore.getPreferences(context).getBoolean("useOffline", false);
        this.wifiInfoProvider = WifiInfoProvider.getInstance(context);
        this.baseStationProvider = AppListProvider.getInstance(context);

        handler = new LocationHandler(looper == null ? context.getMainLooper() : looper);

        final Config useConfig = config == null ? new Config() : config;
        cacheValid = useConfig.getCacheValid();
        timeOut = useConfig.getTimeOut();
        LogUtils.d("LocationListener cacheValid: " + cacheValid + " timeout: " + timeOut);
    }


    /**
     * The hasMessages guards keep a repeated start() from starting a second message chain. The
     * interval message runs at once but delivers nothing if no location is available yet, and the
     * timeout fires after timeOut ms.
     */
    public void start() {
        LogUtils.d("LocationListener start");
        if (handler == null) {
            handler = new LocationHandler(context.getMainLooper());
        }
        if (useOffline) {
            offlineStartLocation = OfflineLocator.getLastLocation();
        }
        stopped = false;
        if (!handler.hasMessages(MSG_INTERVAL_DELIVER)) {
            handler.sendEmptyMessage(MSG_INTERVAL_DELIVER);
        }
        if (!handler.hasMessages(MSG_TIME_OUT)) {
            handler.sendEmptyMessageDelayed(MSG_TIME_OUT, timeOut);
        }
    }

    public void stop() {
        LogUtils.d("LocationListener stop");
        stopped = true;
        // Resetting this lets the first successful result after the next start() be delivered at
        // once.
        lastDeliverTime = 0L;
        if (handler != null) {
            OfflineLocator.cacheLocation(offlineStartLocation);
            if (handler.hasMessages(MSG_INTERVAL_DELIVER)) {
                handler.removeMessages(MSG_INTERVAL_DELIVER);
            }
            if (handler.hasMessages(MSG_DISTANCE_DELIVER)) {
                handler.removeMessages(MSG_DISTANCE_DELIVER);
            }
            if (handler.hasMessages(MSG_ERROR_DELIVER)) {
                handler.removeMessages(MSG_ERROR_DELIVER);
            }
            if (handler.hasMessages(MSG_TIME_OUT)) {
                handler.removeMessages(MSG_TIME_OUT);
            }
        }
    }

    public void onLocationGot(MtLocation location) {
        LogUtils.d("LocationListener onLocationGot");
        if (location == null) {
            LogUtils.d("LocationListener location is null");
            return;
        }
        //按照设置的距离推送
        if (distance != 0 && provider != null && (provider.equals(location.getProvider()) || "all".equals(provider))) {
            MtLocation lastLocation = getDeliverLocation();
            if (lastLocation != null) {
                double currentDistance = LocationUtils.meterDistanceBetweenPoints(lastLocation.getLatitude(), lastLocation.getLongitude(), location.getLatitude(), location.getLongitude());
                if (distance < currentDistance) { // 大于(米)，推送
                    updateLocation(location);
                    handler.sendEmptyMessage(MSG_DISTANCE_DELIVER);
                    return;
                }
            }
        }

        //无推送
        updateLocation(location);
    }

    private void updateLocation(MtLocation location) {
        if (location == null) {
            return;
        }
        // Status 0 marks success; any other code goes down the error path.
        if (location.getStatusCode() == 0) {
            // isBetterMtLocation decides whether this result replaces the best so far, whatever
            // provider it came from.
            if (LocationUtils.isBetterMtLocation(location, bestLocation)) {
                bestLocation = location;
                LogUtils.d("LocationListener better location is updated");
            }

            switch (location.getProvider()) {
                case "network":
                    networkLocation = location;
                    LogUtils.d("LocationListener network location got");
                    break;
                case "gears":
                    gearsLocation = location;
                    LogUtils.d("LocationListener gears location got");
                    break;
                case "mars":
                    marsLocation = location;
                    LogUtils.d("LocationListener mars location got");
                    break;
                default:
                    break;
            }

            // 首次定位，立即发出消息
            if (lastDeliverTime == 0L) {
                handler.sendEmptyMessage(MSG_INTERVAL_DELIVER);
            }
        } else {
            errorLocation = location;
            LogUtils.d("LocationListener error got");
            handler.sendEmptyMessage(MSG_ERROR_DELIVER);
        }
    }

    /**
     * Any provider name other than the three known ones falls back to the best location, the same
     * as "all".
     */
    private MtLocation selectLocationByProvider() {
        MtLocation result;
        switch (this.provider) {
            case "network":
                result = networkLocation;
                break;
            case "mars":
                result = marsLocation;
                break;
            case "gears":
                result = gearsLocation;
                break;
            case "all":
                result = bestLocation;
                break;
            default:
                result = bestLocation;
                break;
        }
        return result;
    }

    private MtLocation getDeliverLocation() {
        MtLocation location = resolveDeliverLocation();
        // Heading is added to the resolved object itself, so the caches hold the same updated
        // instance.
        HeadingSetting.getInstance().addHeadingToLocation(location);

        return location;
    }

    private MtLocation resolveDeliverLocation() {
        // Example: cacheValid 5000 ms and a successful cached result 3000 ms old returns the
        // cache; at 6000 ms old the stored results are used instead.
        MtLocation mtLocation = MtLocationManager.getLocationCache(provider);
        if (mtLocation != null && mtLocation.getStatusCode() == 0
                && System.currentTimeMillis() - mtLocation.getTime() < cacheValid) {
            LogUtils.d("LocationListener getDeliverLocation cache is valiable");
            return mtLocation;
        }

        MtLocation location = selectLocationByProvider();
        if (location == null || !LocationUtils.isValidLocation(location)) {
            LogUtils.d("LocationListener getDeliverLocaiton is null or invalid");
            // Offline lookup applies only to "all" and "gears", and only when the stored result is
            // missing or invalid.
            if (useOffline && ("all".equals(provider) || "gears".equals(provider))) {
                MtLocation offlineResult = OfflineLocator.getInstance(context).getOfflineUserResult(baseStationProvider.getScanInfo(), wifiInfoProvider
                        .getSortedScanResults());
                if (LocationUtils.isValidLocation(offlineResult)) {
                    LocationUtils.addRegeo2Location(offlineResult);
                    location = offlineResult;
                } else if (offlineStartLocation != null && LocationUtils.isValidLocation(offlineStartLocation)) {
                    LogUtils.d("LocationListener offlineStartLocation valid");
                    MtLocation loc = OfflineLocator.getInstance(context).getOfflineResult(baseStationProvider.getScanInfo(), wifiInfoProvider
                            .getSortedScanResults(), offlineStartLocation.getLatitude(), offlineStartLocation.getLongitude());
                    if (LocationUtils.isValidLocation(loc)) {
                        LocationUtils.addRegeo2Location(loc);
                        location = loc;
                    }
                }
            }
        }
        return location;
    }

    public String getProvider() {
        return provider;
    }

    private class LocationHandler extends Handler {
        public LocationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages already queued when stop() ran, or sent later by onLocationGot, are dropped
            // here.
            if (stopped) {
                LogUtils.d("LocationListener has stopped");
                return;
            }
            switch (msg.what) {
                case MSG_DISTANCE_DELIVER:// 距离触发
                    LogUtils.d("LocationListener MSG_DISTANCE_DELIVER");
                    // Exceptions from the listener or the reporter are logged, so a faulty
                    // callback cannot break the handler loop.
                    try {
                        listener.onLocationChanged(getDeliverLocation());
                        SnifferReporter2.logDeliveredLocation(getDeliverLocation());
                    } catch (Throwable e) {
                        LogUtils.log(e);
                    }
                    break;

                case MSG_INTERVAL_DELIVER:// 时间触发
                    LogUtils.d("LocationListener MSG_INTERVAL_DELIVER");
                    MtLocation location = getDeliverLocation();
                    // A null location skips the callback but still reschedules below, so delivery
                    // is retried every interval until a location appears.
                    if (location != null) {
                        LogUtils.d("LocationListener deliver result");
                        lastDeliverTime = System.currentTimeMillis();
                        listener.onLocationChanged(location);
                        SnifferReporter2.logDeliveredLocation(location);
                        // Single-shot mode stops after the first successful delivery, which
                        // removes the pending timeout.
                        if (interval == 0) {// 只定位一次
                            LogUtils.d("LocationListener single locate stop");
                            stop();
                        }
                    }
                    // The hasMessages guard matters because updateLocation can also post this
                    // message, and without it two interval chains would run side by side.
                    if (interval != 0 && !handler.hasMessages(MSG_INTERVAL_DELIVER)) {
                        handler.sendEmptyMessageDelayed(MSG_INTERVAL_DELIVER, interval);
                    }
                    break;

                case MSG_ERROR_DELIVER:    // error
                    LogUtils.d("LocationListener MSG_ERROR_DELIVER");
                    try {
                        listener.onError(errorLocation);
                    } catch (Throwable e) {
                        LogUtils.log(e);
                    }
                    break;
                case MSG_TIME_OUT:
                    LogUtils.d("LocationListener MSG_TIME_OUT");
                    MtLocation timeOutLocation = getDeliverLocation();
                    // A timeout reports to the listener only when nothing can be delivered; it
                    // then logs an environment fingerprint and reports the failure.
                    if (timeOutLocation == null) {
                        LogUtils.d("LocationListener time out deliver null");
                        listener.onLocationChanged(null);
                        try {
                            Alog.logFormatted("userEnvFingerprint", LocationUtils.getKeyInfoFingerprint(context) + SnifferReporter2
                                    .getErrors());
                        } catch (Throwable e) {
                            LogUtils.log(e);
                        }
                        SnifferReporter2.reportFailure(context);
                    }
                    // In single-shot mode the first timeout ends the request whether or not a
                    // location was found; otherwise the timeout repeats every timeOut ms.
                    if (interval == 0) {
                        stop();
                        return;
                    }
                    if (!handler.hasMessages(MSG_TIME_OUT)) {
                        handler.sendEmptyMessageDelayed(MSG_TIME_OUT, timeOut);
                    }
                    break;

                default:
                    break;
            }
        }
    }


}
