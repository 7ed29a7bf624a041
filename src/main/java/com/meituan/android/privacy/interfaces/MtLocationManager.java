/*
 * Wraps android.location.LocationManager as an interface whose methods mirror the platform calls.
 * These cover one-shot and repeated location requests, the last known location, NMEA and GNSS
 * listeners, the older GPS status calls, and provider queries. Permission labels are placed per
 * method rather than on the type, so each method's own annotation decides whether it is tagged at
 * all. Methods marked RequiresApi N or P exist on the platform only from those levels, so lint
 * expects callers to guard them with a Build.VERSION check.
 */
package com.meituan.android.privacy.interfaces;

import android.app.PendingIntent;
import android.location.Criteria;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import java.util.List;

/**
 * Every request overload, last-known-location read and listener registration uses the one-time
 * location label, including the repeating requestLocationUpdates overloads. Methods without their
 * own annotation carry no label, since nothing is set on the interface: for example
 * removeGpsStatusListener, the two GNSS unregister methods and every provider query from
 * getAllProviders down.
 */
public interface MtLocationManager {

    /**
     * @see android.location.LocationManager#requestSingleUpdate(String,LocationListener,Looper)
     */
    @RequiresPermission("Locate.once")
    void requestSingleUpdate(@android.support.annotation.NonNull String provider,
                             @android.support.annotation.NonNull LocationListener listener, @Nullable Looper looper);

    /**
     * @see android.location.LocationManager#requestSingleUpdate(String,PendingIntent)
     */
    @RequiresPermission("Locate.once")
    void requestSingleUpdate(@android.support.annotation.NonNull String provider,
                             @android.support.annotation.NonNull PendingIntent intent);

    /**
     * @see android.location.LocationManager#requestSingleUpdate(Criteria,LocationListener, Looper)
     */
    @RequiresPermission("Locate.once")
    void requestSingleUpdate(@android.support.annotation.NonNull Criteria criteria,
                             @android.support.annotation.NonNull LocationListener listener, @Nullable Looper looper);

    /**
     * @see android.location.LocationManager#requestSingleUpdate(Criteria,PendingIntent)
     */
    @RequiresPermission("Locate.once")
    void requestSingleUpdate(@android.support.annotation.NonNull Criteria criteria,
                             @android.support.annotation.NonNull PendingIntent intent);

    /**
     * @see android.location.LocationManager#requestLocationUpdates(String,long,float,LocationListener,Looper)
     */
    @RequiresPermission("Locate.once")
    void requestLocationUpdates(@android.support.annotation.NonNull String provider, long minTimeMs, float minDistanceM,
                                @android.support.annotation.NonNull LocationListener listener, Looper looper);

    /**
     * @see android.location.LocationManager#requestLocationUpdates(String,long,float,LocationListener)
     */
    @RequiresPermission("Locate.once")
    void requestLocationUpdates(@android.support.annotation.NonNull String provider, long minTimeMs, float minDistanceM,
                                @android.support.annotation.NonNull LocationListener listener);

    /**
     * @see android.location.LocationManager#requestLocationUpdates(String,long,float,PendingIntent)
     */
    @RequiresPermission("Locate.once")
    void requestLocationUpdates(@android.support.annotation.NonNull String provider, long minTimeMs, float minDistanceM,
                                @android.support.annotation.NonNull PendingIntent intent);

    /**
     * @see android.location.LocationManager#requestLocationUpdates(long,float,Criteria,PendingIntent)
     */
    @RequiresPermission("Locate.once")
    void requestLocationUpdates(long minTime, float minDistance, @android.support.annotation.NonNull Criteria criteria,
                                @android.support.annotation.NonNull PendingIntent intent);

    /**
     * Takes the same LocationListener instance that was passed to requestLocationUpdates or
     * requestSingleUpdate. Unlike removeGpsStatusListener and the GNSS unregister methods, it is
     * tagged with the location label.
     */
    @RequiresPermission("Locate.once")
    void removeUpdates(LocationListener listener);

    /**
     * @see android.location.LocationManager#getLastKnownLocation(String)
     */
    @Nullable
    @RequiresPermission("Locate.once")
    Location getLastKnownLocation(String provider);

    /**
     * @see android.location.LocationManager#addNmeaListener(OnNmeaMessageListener,Handler)
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    void addNmeaListener(@android.support.annotation.NonNull OnNmeaMessageListener listener, @android.support.annotation.NonNull Handler handler);

    /**
     * @see android.location.LocationManager#addNmeaListener(OnNmeaMessageListener)
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    void addNmeaListener(@android.support.annotation.NonNull OnNmeaMessageListener listener);


    /**
     * @see android.location.LocationManager#removeNmeaListener(OnNmeaMessageListener)
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    void removeNmeaListener(@android.support.annotation.NonNull OnNmeaMessageListener listener);


    /**
     * @see android.location.LocationManager#addGpsStatusListener(android.location.GpsStatus.Listener)
     */
    @Deprecated
    @RequiresPermission("Locate.once")
    boolean addGpsStatusListener(GpsStatus.Listener listener);

    /**
     * @see android.location.LocationManager#getGpsStatus(GpsStatus)
     */
    @Deprecated
    @RequiresPermission("Locate.once")
    GpsStatus getGpsStatus(@Nullable GpsStatus status);

    /**
     * @see android.location.LocationManager#removeGpsStatusListener(android.location.GpsStatus.Listener)
     */
    @Deprecated
    void removeGpsStatusListener(android.location.GpsStatus.Listener listener);


    /**
     * @see android.location.LocationManager#registerGnssMeasurementsCallback(GnssMeasurementsEvent.Callback, android.os.Handler)
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    boolean registerGnssMeasurementsCallback(
            @android.support.annotation.NonNull GnssMeasurementsEvent.Callback callback,
            @Nullable Handler handler);

    /**
     * @see android.location.LocationManager#unregisterGnssMeasurementsCallback(GnssMeasurementsEvent.Callback)
     */
    @RequiresApi(Build.VERSION_CODES.N)
    void unregisterGnssMeasurementsCallback(@android.support.annotation.NonNull GnssMeasurementsEvent.Callback callback);

    /**
     * @see android.location.LocationManager#registerGnssMeasurementsCallback(GnssMeasurementsEvent.Callback)
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    boolean registerGnssMeasurementsCallback(@android.support.annotation.NonNull GnssMeasurementsEvent.Callback callback);

    /**
     * @see android.location.LocationManager#registerGnssStatusCallback(GnssStatus.Callback)
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    void registerGnssStatusCallback(@android.support.annotation.NonNull GnssStatus.Callback callback);

    /**
     * @see android.location.LocationManager#unregisterGnssStatusCallback(GnssStatus.Callback)
     */
    @RequiresApi(Build.VERSION_CODES.N)
    void unregisterGnssStatusCallback(@android.support.annotation.NonNull GnssStatus.Callback callback);

    /**
     * Returns provider names of the kind passed as the String provider argument to the request
     * methods above; it carries no label.
     */
    List<String> getAllProviders();

    /**
     * A name from getAllProviders or getBestProvider can be checked here before it is passed to a
     * request method; like the other provider queries, it is not tagged.
     */
    boolean isProviderEnabled(@android.support.annotation.NonNull String provider);

    /**
     * @see android.location.LocationManager#sendExtraCommand(String,String,Bundle)
     */
    boolean sendExtraCommand(@android.support.annotation.NonNull String provider, @android.support.annotation.NonNull String command, @Nullable Bundle extras);

    /**
     * @see android.location.LocationManager#getBestProvider(Criteria, boolean)
     */
    String getBestProvider(@android.support.annotation.NonNull Criteria criteria, boolean enabledOnly);

    /**
     * @see android.location.LocationManager#isLocationEnabled()
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.P)
    boolean isLocationEnabled();

    /**
     * @see android.location.LocationManager#removeTestProvider(String)
     */
    void removeTestProvider(String provider);
}
