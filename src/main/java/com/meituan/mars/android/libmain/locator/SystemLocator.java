/*
 * Turns platform location callbacks into MtLocations and into navigation input, using the shared
 * base class for delivery. The constructor builds both listeners, registers the passive one on the
 * LocateHandler looper, and starts a SensorInfoProvider whose current reading goes with each
 * passive fix to NaviInfoManager. onStart registers the active listener with either the network or
 * the GPS provider. Each active fix is converted to mars coordinates, given an extras bundle with
 * the raw coordinates and a GpsInfo, passed through LocationUtils.addRegeo2Location and then to
 * updateLocation. onStop removes only the active listener; onDestroy removes both and stops the
 * sensor provider.
 */
package com.meituan.mars.android.libmain.locator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.MtLocationManager;
import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.offline.GeoHash;
import com.meituan.mars.android.libmain.provider.GpsInfo;
import com.meituan.mars.android.libmain.provider.GpsLocationProvider;
import com.meituan.mars.android.libmain.provider.SensorInfoProvider;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.updater.NaviInfoManager;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Uses the platform LocationManager in two ways. A passive listener feeds NaviInfoManager from
 * construction until onDestroy. An active listener turns network or GPS fixes into MtLocations
 * between onStart and onStop.
 */
public class SystemLocator
        extends AbstractLocator {
    /**
     * Separate redirect handle for this subclass's methods; the inherited base-class methods keep
     * using the base class's own handle.
     */
    public static ChangeQuickRedirect quickRedirect3;
    private LocationManager systemLocationManager;
    /**
     * Created in the constructor. If creation throws it stays null, and passive fixes then go to
     * NaviInfoManager with null sensor data.
     */
    private SensorInfoProvider naviInfoProvider;
    /**
     * Built with the city id, but started lazily by the passive listener on a fix rather than at
     * construction.
     */
    private NaviInfoManager locationUpdater;
    private LocationListener passiveListener;

    private LocationListener activeListener;


    @SuppressLint({"MissingPermission"})
    public SystemLocator(Context context, MtLocationManager locationManager, String curr_cityid) {
        // The base constructor runs first: it sets context and locationManager and calls onCreate
        // before any field below is assigned.
        super(context, locationManager);
        Object[] objArr = new Object[3];

        objArr[0] = context;
        objArr[1] = locationManager;
        objArr[2] = curr_cityid;

        ChangeQuickRedirect changeQuickRedirect = quickRedirect3;

        boolean supported = PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1bba52dd5a8ef3d6b6a0d00983916470", 6917529027641081856L);

        if (supported) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1bba52dd5a8ef3d6b6a0d00983916470");
        } else {
            this.passiveListener = new LocationListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onLocationChanged(Location location) {
                    Object[] objArr = new Object[1];
                    objArr[0] = location;

                    ChangeQuickRedirect changeQuickRedirect = quickRedirect;

                    boolean supported = PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e29467a8a194ea29e0881694e2f618f8", 4611686018427387904L);

                    if (supported) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e29467a8a194ea29e0881694e2f618f8");
                    } else if (location == null) {
                    } else {

                        SensorInfoProvider.SensorData sensorData = null;

                        if (SystemLocator.this.naviInfoProvider != null) {
                            sensorData = SystemLocator.this.naviInfoProvider.getCurrentSensorData();
                        }

                        LogUtils.d("SystemLocator passive mNaviInfoGPSListener got");
                        try {
                            // start is tried on every fix while the updater is not running. The
                            // second isRunning check drops the fix when that start did not take
                            // effect, so a stopped updater is never fed.
                            if (!SystemLocator.this.locationUpdater.isRunning()) {
                                SystemLocator.this.locationUpdater.start();
                            }
                            if (SystemLocator.this.locationUpdater.isRunning()) {
                                SystemLocator.this.locationUpdater.addGpsInfo(location, sensorData);
                            }
                        } catch (Throwable throwable) {
                            LogUtils.log(throwable);
                        }
                    }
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

            this.activeListener = new LocationListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onLocationChanged(Location location) {
                    Object[] objArr = new Object[1];
                    objArr[0] = location;

                    ChangeQuickRedirect changeQuickRedirect = quickRedirect;

                    boolean supported = PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d5e64e8174e37982aba8d483337d3866", 4611686018427387904L);

                    if (supported) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d5e64e8174e37982aba8d483337d3866");
                    } else if (location != null) {
                        try {
                            // The platform fix is recorded with the monotonic elapsed time before
                            // any conversion, so GpsLocationProvider sees unconverted coordinates.
                            GpsLocationProvider.recordLocation(location, SystemClock.elapsedRealtime());
                            double[] marsCoordinates = LocationUtils.gps2Mars(new double[]{location.getLatitude(), location.getLongitude()});
                            // A null or empty result from gps2Mars drops the fix silently; neither
                            // an MtLocation nor an error location is sent.
                            if (marsCoordinates != null && marsCoordinates.length > 0) {
                                String provider = location.getProvider();
                                // The provider is named network only for network fixes; every
                                // other platform provider is labelled mars. For example, a gps fix
                                // gets provider mars, and below both locationType and from become
                                // gps.
                                MtLocation curr_MtLoc = new MtLocation("network".equals(provider) ? provider : "mars", 0);
                                if ("network".equals(curr_MtLoc.getProvider())) LogUtils.d("SystemLocator  network location got");

                                GpsInfo curr_gpsinfo = new GpsInfo();

                                curr_MtLoc.setLatitude(marsCoordinates[0]);
                                curr_MtLoc.setLongitude(marsCoordinates[1]);
                                curr_MtLoc.setAccuracy(location.getAccuracy());
                                // The MtLocation time is the wall-clock time of conversion, while
                                // the GpsInfo below keeps the platform fix time from
                                // location.getTime().
                                curr_MtLoc.setTime(System.currentTimeMillis());
                                curr_MtLoc.setBearing(location.getBearing());
                                curr_MtLoc.setSpeed(location.getSpeed());

                                // Altitude is copied only when present, so MtLocation and GpsInfo
                                // keep their defaults for fixes without it.
                                boolean hasAltitude = location.hasAltitude();
                                if (hasAltitude) {
                                    curr_MtLoc.setAltitude(location.getAltitude());
                                }
                                Bundle bundle = curr_MtLoc.getExtras();
                                // A fresh bundle is made when the new MtLocation has none; it only
                                // takes effect through setExtras below.
                                if (null == bundle) {
                                    bundle = new Bundle();
                                }

                                curr_gpsinfo.speed = location.getSpeed();
                                // GpsInfo keeps the unconverted values as strings built by
                                // concatenation, for example latitude 39.9 becomes "39.9"; speed
                                // stays numeric.
                                curr_gpsinfo.longitude = location.getLongitude() + "";
                                curr_gpsinfo.latitude = location.getLatitude() + "";
                                curr_gpsinfo.accuracy = location.getAccuracy() + "";
                                curr_gpsinfo.time = location.getTime() + "";
                                if (hasAltitude) {
                                    curr_gpsinfo.altitude = location.getAltitude() + "";
                                }

                                bundle.putSerializable("gpsInfo", curr_gpsinfo);
                                if ("network".equals(curr_MtLoc.getProvider())) {
                                    bundle.putString("locationType", "network");
                                    bundle.putString("from", "network");
                                } else {
                                    bundle.putString("locationType", "gps");
                                    bundle.putString("from", "gps");
                                }
                                // gpslat and gpslng keep the unconverted coordinates alongside the
                                // converted ones set on the MtLocation.
                                bundle.putDouble("gpslat", location.getLatitude());
                                bundle.putDouble("gpslng", location.getLongitude());

                                LogUtils.d("SystemLocator gps coordinates: "
                                        + bundle.getDouble("gpslat") + " "
                                        + bundle.getDouble("gpslng"));

                                // The precision-7 geohash is computed only for this debug line and
                                // is not stored.
                                LogUtils.d("SystemLocator geoHashStr7: "
                                        + GeoHash.fromLocation(curr_MtLoc.getLatitude(), curr_MtLoc.getLongitude(), 7).toHashString()
                                        + " lat:" + curr_MtLoc.getLatitude()
                                        + "lng:" + curr_MtLoc.getLongitude());
                                curr_MtLoc.setExtras(bundle);

                                // addRegeo2Location is applied to the finished location before
                                // updateLocation, so whatever it sets is part of the fix that is
                                // stored, reported and cached.
                                LocationUtils.addRegeo2Location(curr_MtLoc);
                                updateLocation(curr_MtLoc);
                            }
                        } catch (Throwable throwable) {
                            LogUtils.log(this.getClass(), throwable);

                            Alog.logFormatted("SystemLocator ", "onLocationChanged exception: " + throwable.getMessage());
                            // Any failure during conversion is replaced by an MtLocation built
                            // with argument 8, so the manager still receives a result for this
                            // callback.
                            SystemLocator.this.updateLocation(new MtLocation(8));
                        }
                    }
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

            // The platform manager is fetched once here and reused by onStart, onStop and
            // onDestroy.
            this.systemLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            this.locationUpdater = new NaviInfoManager(context, curr_cityid);
            try {
                // Passive updates at a 1000 ms minimum interval and 0 m distance receive fixes
                // that other requests produce, without this locator starting a provider. A
                // registration error such as a missing permission is logged and construction
                // continues.
                this.systemLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000L, 0.0f, this.passiveListener, LocateHandler.getInstance().getLooper());
            } catch (Throwable throwable) {
                LogUtils.log(throwable);
            }

            try {
                // If this throws, naviInfoProvider may stay null, and the passive listener then
                // sends null sensor data.
                this.naviInfoProvider = new SensorInfoProvider(context, LocateHandler.getInstance().getLooper());
                this.naviInfoProvider.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // onStart


    @Override
    @SuppressLint({"MissingPermission"})
    public void onStart() {
        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect = quickRedirect3;

        boolean supported = PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a0e3540f7b14a7ecafb25d5d2223f1ba", 4611686018427387904L);

        if (supported) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a0e3540f7b14a7ecafb25d5d2223f1ba");
        } else {
            // super.onStart clears the remembered fix and starts HeadingSetting before the active
            // listener is registered.
            super.onStart();
            try {
                // Fetched again only when the constructor left it null, for example when that body
                // was dispatched through PatchProxy.
                if (this.systemLocationManager == null) {
                    this.systemLocationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
                }
            } catch (Exception e) {
                LogUtils.log(this.getClass(), e);
            }
            // 获取是否使用 gps 配置
            if (ConfigStore.getPreferences(this.context).getBoolean("is_use_gps", false) && this.systemLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Network updates are used only when the is_use_gps preference is true and the
                // network provider is enabled. Otherwise GPS updates are requested, with the same
                // 1000 ms and 0 m on the LocateHandler looper.
                try {
                    systemLocationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 1000L, 0.0f, this.activeListener, LocateHandler.getInstance().getLooper());
                } catch (Throwable throwable) {
                    LogUtils.log(this.getClass(), throwable);
                }
            } else {
                try {
                    // With the preference unset, its default of false sends every start here, so
                    // GPS is the default source.
                    systemLocationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 1000L, 0.0f, this.activeListener, LocateHandler.getInstance().getLooper());
                } catch (Throwable throwable) {
                    LogUtils.log(this.getClass(), throwable);
                }
            }
        }
    }

    // onStop
    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect3;

        boolean supported = PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "125d4af6254dbca2f99f1e04d602add2", 4611686018427387904L);

        if (supported) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "125d4af6254dbca2f99f1e04d602add2");
        } else {
            // Base onStop runs first, clearing the remembered fix and stopping HeadingSetting.
            // Then only the active listener is removed, so the passive feed to NaviInfoManager
            // continues.
            super.onStop();
            LogUtils.d("SystemLocator in onStop");
            try {
                // The same call is made even if registration failed in onStart; anything it throws
                // is only logged.
                this.systemLocationManager.removeUpdates(this.activeListener);
            } catch (Throwable throwable) {
                Alog.logFormatted("SystemLocator ", "removeUpdates exception: " + throwable.getMessage());
            }
        }
    }

    // onDestroy
    @Override
    public void onDestroy() {
        // This override has no PatchProxy check. Base onDestroy runs first and clears context and
        // locationManager, so an active fix arriving after this point reaches updateLocation with
        // a null manager and is dropped.
        super.onDestroy();
        try {
            // The manager's destroy does not call onStop first, so both listeners are removed here.
            this.systemLocationManager.removeUpdates(this.passiveListener);
            this.systemLocationManager.removeUpdates(this.activeListener);
        } catch (Throwable throwable) {
            Alog.logFormatted("SystemLocator ", "removeUpdates exception: " + throwable.getMessage());
        }
        // The sensor provider is stopped only here, not in onStop, so it lives as long as the
        // passive listener.
        if (this.naviInfoProvider != null) {
            this.naviInfoProvider.stop();
        }
    }

}
