/*
 * Tracks whether the device location lies inside any of a set of fences and reports the result.
 * start() resets the in/out state and registers an anonymous listener with the shared
 * MtLocationManager. Each fix goes to handleLocation, which tests it against the fences and
 * compares the result with the previous fix. It then posts status codes to the main thread, where
 * dispatchStatus hands them to registered listeners, and fires the PendingIntent on matching
 * transitions. The fence list is the one held by the FenceOption passed in, so fences added or
 * removed here affect later fixes.
 */
package com.meituan.mars.android.libmain.geofence;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.MtLocationManager;
import com.meituan.mars.android.libmain.defination.ILocationChangeListener;
import com.meituan.mars.android.libmain.geofence.model.GeoShape;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * GeoFenceClient
 */
public class GeoFenceClient {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Status codes passed to onGeofenceChanaged. The first fix yields FIRST_LOCATE followed by
     * STAY_IN or STAY_OUT; each later valid fix yields one of ENTER, LEAVE, STAY_IN or STAY_OUT.
     */
    public static final int STATUS_FIRST_LOCATE = 0;
    
    public static final int STATUS_ENTER_FENCE = 1;
    
    public static final int STATUS_LEAVE_FENCE = 2;
    
    public static final int STATUS_STAY_IN = 3;
    
    public static final int STATUS_STAY_OUT = 4;
    
    private MtLocationManager locationManager;
    
    /**
     * Bound to the main looper so posted statuses run on the main thread, which dispatchStatus
     * requires.
     */
    private Handler handler;
    
    private GeoFenceBuilder.FenceOption fenceOption;
    
    /**
     * True from resetState until the first valid fix after start() has been handled.
     */
    private boolean firstLocate;
    
    /**
     * Result of the previous fence test, compared with the new one to choose between enter, leave,
     * stay-in and stay-out.
     */
    private boolean inFence;
    
    /**
     * Guarded by its own monitor in register, remove and dispatch.
     */
    private ArrayList<GeofenceListener> listeners;
    
    private ILocationChangeListener locationListener;
    
    public GeoFenceClient(GeoFenceBuilder.FenceOption fenceOption) {
        // When PatchProxy reports support, the call is handed to accessDispatch and the body is
        // skipped; the same guard opens every method that has one in this class.
        if (PatchProxy.isSupport(new Object[]{fenceOption}, this, changeQuickRedirect, false,
                "9333891b511cea237fad03353445e75a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{fenceOption}, this, changeQuickRedirect, false,
                    "9333891b511cea237fad03353445e75a");
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        firstLocate = false;
        inFence = false;
        this.listeners = new ArrayList<GeofenceListener>();
        
        // Forwards each fix to handleLocation on whatever thread the manager calls back on. Errors
        // are only logged and leave the fence state untouched.
        locationListener = new ILocationChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void onLocationChanged(MtLocation loc) {
                if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false,
                        "b5a198586bfd0320383a839ced669cf0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false,
                            "b5a198586bfd0320383a839ced669cf0");
                    return;
                }
                handleLocation(loc);
            }
            
            @Override
            public void onError(MtLocation mtLocation) {
                if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, false,
                        "544f1e888d26bf503d95fdd5ab7cb5d3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, false,
                            "544f1e888d26bf503d95fdd5ab7cb5d3");
                    return;
                }
                LogUtils.d("GeoFenceClient error:" + mtLocation.getMessage());
            }
        };
        this.fenceOption = fenceOption;
        locationManager = MtLocationManager.getInstance();
        
    }
    
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d44b4397c13ac9d12c587798892638d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d44b4397c13ac9d12c587798892638d");
            return;
        }
        // State is reset before registering so that the first fix delivered is treated as the
        // first location.
        resetState();
        locationManager.requestLocationUpdates("all", 1000L, 0, locationListener);
    }
    
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc43ce88e869fb837c3f8a7cd019ad9c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc43ce88e869fb837c3f8a7cd019ad9c");
            return;
        }
        // Only unregisters; the in/out state is kept until the next start() resets it.
        locationManager.removeUpdates(locationListener);
    }
    
    private void handleLocation(Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false,
                "548176ae792e1532bb271a962c52826a", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "548176ae792e1532bb271a962c52826a");
            return;
        }
        // Null or invalid fixes are dropped without touching inFence or firstLocate, so the next
        // valid fix is compared with the last valid one.
        if (location == null || !LocationUtils.isValidLocation(location)) {
            LogUtils.d("GeoFenceClient location null");
            return;
        }
        LogUtils.d("GeoFenceClient " + location.getLatitude() + "," + location.getLongitude());
        // Fixes from the "gps" provider have their latitude and longitude replaced by the
        // LocationUtils.gps2Mars result before testing; this modifies the Location object passed
        // in. Other providers are tested as given.
        if (location.getProvider().equalsIgnoreCase("gps")) {
            double[] pos = LocationUtils.gps2Mars(new double[]{location.getLatitude(), location.getLongitude()});
            location.setLatitude(pos[0]);
            location.setLongitude(pos[1]);
        }
        boolean isIn = isInFence(location, false);
        // Example: previous fix inside (inFence true) and this fix outside gives LEAVE_FENCE; both
        // inside gives STAY_IN.
        if (!firstLocate) {
            if (isIn && !inFence) {
                notifyStatus(STATUS_ENTER_FENCE);
            } else if (!isIn && inFence) {
                notifyStatus(STATUS_LEAVE_FENCE);
            } else if (isIn && inFence) {
                notifyStatus(STATUS_STAY_IN);
            } else if (!isIn && !inFence) {
                notifyStatus(STATUS_STAY_OUT);
            }
        } else {
            // There is no earlier result to compare, so FIRST_LOCATE is posted and then the
            // current side. Both go to the same handler and are delivered in that order.
            notifyStatus(STATUS_FIRST_LOCATE);
            if (isIn) {
                notifyStatus(STATUS_STAY_IN);
            } else if (!isIn) {
                notifyStatus(STATUS_STAY_OUT);
            }
        }
        // 触发广播
        if (fenceOption.pendingIntent != null) {
            // The intent fires only on a transition that matches a registered event. Because
            // resetState leaves inFence false, a first fix inside a fence counts as entering and
            // sends it when FENCE_EVENT_IN is set.
            if ((isIn && !inFence && hasEvent(GeoFenceBuilder.FENCE_EVENT_IN))
                    || (!isIn && inFence && hasEvent(GeoFenceBuilder.FENCE_EVENT_OUT))) {
                try {
                    // Send failures are caught and logged so that the state update below still
                    // runs.
                    fenceOption.pendingIntent.send();
                } catch (Throwable t) {
                    LogUtils.log(getClass(), t);
                }
            }
        }
        // State is updated last so the comparisons above use the previous fix.
        inFence = isIn;
        firstLocate = false;
    }
    
    private final boolean hasEvent(int event) {
        // Requires every bit of event to be set. For example, fenceEvents 3 with event 1 gives 3 &
        // 1 = 1, so true; fenceEvents 2 with event 1 gives 0, so false.
        return (fenceOption.fenceEvents & event) == event;
    }
    
    private void notifyStatus(final int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false,
                "b8684e40ee45d5223aa139a152ff98b8", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "b8684e40ee45d5223aa139a152ff98b8");
            return;
        }
        // Each status is posted separately, so listeners run later on the main thread rather than
        // inside the location callback.
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                        "96b755df2dbebe82afae01cd978e13fc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "96b755df2dbebe82afae01cd978e13fc");
                    return;
                }
                dispatchStatus(status);
            }
        });
    }
    
    /**
     * reset the state of the geoFenceClient
     */
    private void resetState() {
        firstLocate = true;
        inFence = false;
        
    }
    
    /**
     * whether the pos is inside any of the fences
     *
     * @param pos the location to test
     * @param allowIntersection passed through to each fence's test
     * @return true if any fence contains the location
     */
    private boolean isInFence(Location pos, boolean allowIntersection) {
        if (PatchProxy.isSupport(new Object[]{pos, new Byte(allowIntersection ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "a981acb41f8d944909379ed887d11232", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(
                    new Object[]{pos, new Byte(allowIntersection ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "a981acb41f8d944909379ed887d11232");
        }
        // Stops at the first shape that contains pos, so an empty fence list gives false.
        // handleLocation passes allowIntersection as false.
        for (GeoShape shape : fenceOption.fences) {
            if (shape.containsLocation(pos, allowIntersection)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 添加fence
     *
     * @param fence
     */
    public void addGeoFence(GeoShape fence) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{fence}, this, changeQuickRedirect, false, "657cf9159b8f84028bc5a960710b5d2d",
                4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{fence}, this, changeQuickRedirect, false, "657cf9159b8f84028bc5a960710b5d2d");
            return;
        }
        // Delegates to the synchronized FenceOption.addFence, so null input, duplicates, invalid
        // shapes and the count limit are handled there. The change applies from the next fix.
        fenceOption.addFence(fence);
    }
    
    /**
     * 移除fence
     *
     * @param fence
     */
    public void removeGeoFence(GeoShape fence) {
        if (PatchProxy.isSupport(new Object[]{fence}, this, changeQuickRedirect, false, "6c73d5c08078413d3730ddb1d4f1d2a3",
                4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{fence}, this, changeQuickRedirect, false, "6c73d5c08078413d3730ddb1d4f1d2a3");
            return;
        }
        // Removes at most one matching shape; a null fence is ignored.
        fenceOption.removeFence(fence);
    }
    
    private void dispatchStatus(Integer status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "1a17a5dcea441470f412545dc9da702a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "1a17a5dcea441470f412545dc9da702a");
            return;
        }
        // Calls off the main thread return without notifying anyone; notifyStatus reaches here
        // through the main-looper handler.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        try {
            // register and remove use the same lock, so the copy taken under it is consistent.
            ArrayList<GeofenceListener> snapshot;
            synchronized (listeners) {
                snapshot = new ArrayList<GeofenceListener>(listeners);
            }
            // Iterating the copy lets a listener register or remove listeners during its callback
            // without disturbing this loop.
            for (GeofenceListener listener : snapshot) {
                listener.onGeofenceChanaged(status);
            }
        } catch (Throwable t) {
            // A throwing listener is logged, and the listeners after it in the copy do not receive
            // this status.
            LogUtils.log(getClass(), t);
        }
    }
    
    /**
     * registerGeofenceListener
     *
     * @param listener
     */
    public void registerGeofenceListener(GeofenceListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "c4b0e604cb201f7adca3bc321a4cefcd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "c4b0e604cb201f7adca3bc321a4cefcd");
            return;
        }
        synchronized (listeners) {
            // Duplicates are not checked, so a listener registered twice receives each status
            // twice.
            listeners.add(listener);
        }
    }
    
    /**
     * remove listener
     *
     * @param listener
     */
    public void removeGeofenceListener(GeofenceListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "84a9c76039984d89f3dfea26a1f8f7f3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "84a9c76039984d89f3dfea26a1f8f7f3");
            return;
        }
        synchronized (listeners) {
            // ArrayList.remove drops only the first equal occurrence.
            listeners.remove(listener);
        }
    }
}
