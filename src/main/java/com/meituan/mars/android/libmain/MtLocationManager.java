/*
 * Keeps one shared location manager that registers caller listeners, starts and stops a
 * GearsLocator and a SystemLocator as demand changes, and hands each location to the listeners and
 * to a per-provider cache. Requests, removals and destroy are posted to the LocateHandler, where
 * the listener map is changed and locators are started or stopped; the constructor also builds the
 * locators there. putListener and removeListener keep marsActive in step with whether any listener
 * asks for the mars or all provider, and that decides whether the SystemLocator runs.
 * setLocationService must be called before the first getInstance, because the constructor reads
 * the service for its context, network requester, auth key and heading flag. Most methods first
 * ask PatchProxy.isSupport whether a patch exists for them; if one does, the call goes to
 * PatchProxy.accessDispatch and the method's own body is skipped.
 */
package com.meituan.mars.android.libmain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.defination.Config;
import com.meituan.mars.android.libmain.defination.ILocationChangeListener;
import com.meituan.mars.android.libmain.locator.GearsLocator;
import com.meituan.mars.android.libmain.locator.Locator;
import com.meituan.mars.android.libmain.locator.SystemLocator;
import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.offline.OfflineLocator;
import com.meituan.mars.android.libmain.offline.OfflineUserDataDownloader;
import com.meituan.mars.android.libmain.provider.AppInfoProvider;
import com.meituan.mars.android.libmain.provider.AppListProvider;
import com.meituan.mars.android.libmain.provider.CellInfo;
import com.meituan.mars.android.libmain.provider.DeviceIdProvider;
import com.meituan.mars.android.libmain.provider.HeadingSetting;
import com.meituan.mars.android.libmain.provider.LocationDataStore;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class MtLocationManager {
    /**
     * Passed to PatchProxy.isSupport and accessDispatch by the methods of this class; each nested
     * class and runnable keeps its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Process-wide service that supplies the context, network requester, auth key and heading
     * flag; being static, it outlives destroy and is read again when a new instance is built.
     */
    private static MtLocationService locationService;

    /**
     * Maps each caller listener to the LocationListener that wraps it, and insertion order fixes
     * the order in which onLocationGot notifies them. Stays null when the constructor returned
     * early, and then every request only logs.
     */
    private volatile LinkedHashMap<ILocationChangeListener, LocationListener> listeners;

    /**
     * Static and created only while null, so an instance built after destroy reuses the one made
     * by an earlier instance.
     */
    private static MarsInitializer locationRequester;
    private static MtLocationManager instance;
    /**
     * Static cache read by getLocationCache; each instance that gets past the context check
     * replaces it with an empty one.
     */
    private static LocationCache locationCache;

    private Context context;
    /**
     * Filled with a GearsLocator and then a SystemLocator by the constructor's posted runnable;
     * destroy sets it to null, after which startLocate, stopLocate and resumeLocators only log.
     */
    private List<Locator> locators;
    /**
     * True while the SystemLocator has been started for a mars or all listener; putListener sets
     * it and removeListener clears it.
     */
    private boolean marsActive;
    private AppInfoReporter appInfoReporter;

    /**
     * Must run before the first getInstance: an instance built while this is null keeps a null
     * listener map and context, and setting the service afterwards does not change that instance.
     */
    public static void setLocationService(MtLocationService service) {
        locationService = service;
    }

    /**
     * Sets up the fields at once and defers locator creation to the locate thread. With no
     * service, or a service whose context is null, it returns after the first three fields, so
     * listeners and context stay unset and no locators are built.
     */
    public MtLocationManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is present it replaces the whole constructor body, including the locator
        // setup below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8d396baffcda363ee1cc5c837c75fc0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8d396baffcda363ee1cc5c837c75fc0");
            return;
        }
        locators = new ArrayList();
        marsActive = false;
        appInfoReporter = new AppInfoReporter();
        LogUtils.d("MtLocationManager constructor");
        if (locationService == null) {
            LogUtils.d("MtLocationManager MtLocationService is null");
            return;
        }
        LogUtils.d("MtLocationManager after service");
        Context finalContext = locationService.getContext();
        if (finalContext == null) {
            LogUtils.d("MtLocationManager context is null");
            return;
        }
        LogUtils.d("MtLocationManager after finalContext");
        context = finalContext;
        LocationDataStore.init(context);
        // A new cache starts with all four slots null, so getLocationCache returns null for each
        // source until a status-0 location arrives.
        locationCache = new LocationCache();
        LogUtils.d("MtLocationManager after create locationCache");
        // Created only after both checks pass, so a non-null map also means context is set.
        this.listeners = new LinkedHashMap();
        // Locators are created on the locate thread
        LocateHandler.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "87c11bfe68521e6581d414e894a65ce4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "87c11bfe68521e6581d414e894a65ce4");
                    return;
                }
                // A failure in the initialiser is only logged; the heading flag and the locators
                // below are still set up.
                try {
                    // The null check limits MarsInitializer.init to one run per process, even
                    // across destroy and a later getInstance.
                    if (MtLocationManager.locationRequester == null) {
                        MtLocationManager.locationRequester = new MarsInitializer();
                        MtLocationManager.locationRequester.init(MtLocationManager.this.context, MtLocationManager.locationService.getNetworkRequester());
                    }
                } catch (Exception e) {
                    LogUtils.log(MtLocationManager.class, e);
                }
                // The heading flag is read from the service once, here, when the locators are
                // built.
                HeadingSetting.getInstance().setEnabled(MtLocationManager.locationService.isNeedHeadingWhenLocate());
                LogUtils.d("MtLocationManager before create hashMap");
                GearsLocator gearsLocator = new GearsLocator(context, MtLocationManager.this);
                SystemLocator systemLocator = new SystemLocator(context, MtLocationManager.this, MtLocationManager.locationService.getAuthKey());
                // GearsLocator is added first, so the start, stop and destroy loops reach it
                // before the SystemLocator.
                MtLocationManager.this.locators.add(gearsLocator);
                MtLocationManager.this.locators.add(systemLocator);
                // The app-info report loop starts on the locate thread, with its first message due
                // 10 seconds later.
                MtLocationManager.this.appInfoReporter.start();
                // Runs after the locators exist; it does nothing unless the stored useOffline
                // preference is true.
                MtLocationManager.this.loadOfflineData();
            }
        });
    }

    /**
     * synchronized makes concurrent first calls build a single instance. After destroy clears
     * instance on the locate thread, the next call builds a fresh manager.
     */
    public static synchronized MtLocationManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f1deb6dc4c090da6bb8fbbdfdb7a9c88", 4611686018427387904L)) {
            return (MtLocationManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f1deb6dc4c090da6bb8fbbdfdb7a9c88");
        } else if (instance == null) {
            instance = new MtLocationManager();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Starts an offline user-data download only when the useOffline preference is true (default
     * false), no offline seeking is in progress, and a device id is available.
     */
    private void loadOfflineData() {
        String city;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2da9996dc3e6280dd819d69bccee441e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2da9996dc3e6280dd819d69bccee441e");
        } else if (ConfigStore.getPreferences(context).getBoolean("useOffline", false)) {
            if (OfflineLocator.getInstance(context).getOfflineUserSeeking()) {
                LogUtils.d("MtLocationManager offline seeking,stop downloading");
                return;
            }
            // The city comes from the first known cell only; a null or empty list sends null as
            // the city.
            List<CellInfo> cells = AppListProvider.getInstance(context).getCellInfos();
            if (cells == null || cells.size() == 0) {
                city = null;
            } else {
                city = cells.get(0).city;
            }
            DeviceIdProvider deviceIdProvider = new DeviceIdProvider(context);
            // With a null or empty device id nothing is downloaded and nothing is logged.
            String deviceId = deviceIdProvider.getDeviceId(0);
            if (!TextUtils.isEmpty(deviceId)) {
                LogUtils.d("MtLocationManager  device is: " + deviceId);
                // The network requester is read from the static service at call time.
                OfflineUserDataDownloader.getInstance(context).download(getService().getNetworkRequester(), deviceId, city);
            }
        }
    }

    /**
     * Returns the cached location for a provider name. Example: gears gives gearsLocation, network
     * gives networkLocation, mars gives marsLocation, any other non-empty name such as all gives
     * defaultLocation, and null or empty gives null.
     */
    public static MtLocation getLocationCache(String source) {
        // c starts at 1, so the branch for the first hash constant leaves it at 1 only when source
        // equals mars; the other branches set 0, 2 or -1.
        int c = 1;
        MtLocation marsLocation;
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "178179d9fb4d5c4bde619dad97929f5a", 4611686018427387904L)) {
            return (MtLocation) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "178179d9fb4d5c4bde619dad97929f5a");
        }
        if (!TextUtils.isEmpty(source)) {
            int hashCode = source.hashCode();
            // The hash is compared first, and each matching hash is still checked with equals, so
            // a different string that shares a hash falls through to -1.
            if (hashCode != 3344085) {
                if (hashCode != 98228420) {
                    if (hashCode == 1843485230 && source.equals("network")) {
                        c = 2;
                    } else {
                        c = -1;
                    }
                } else if (source.equals("gears")) {
                    c = 0;
                } else {
                    c = -1;
                }
            } else if (!source.equals("mars")) {
                c = -1;
            }
            // -1 selects defaultLocation, the best location across all providers.
            if (c == 0) {
                marsLocation = locationCache.gearsLocation;
            } else if (c == 1) {
                marsLocation = locationCache.marsLocation;
            } else if (c == 2) {
                marsLocation = locationCache.networkLocation;
            } else {
                marsLocation = locationCache.defaultLocation;
            }
            return marsLocation;
        }
        return null;
    }

    /**
     * Stores the pair and starts locators as needed. A null argument or a missing map only logs. needsSystemLocator
     * records whether this listener needs the SystemLocator.
     */
    private void putListener(LocationListener locationListener, ILocationChangeListener iLocationChangeListener) {
        boolean needsSystemLocator;
        Object[] objArr = {locationListener, iLocationChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e68cd861e997f5a0212e35f9fc0e29aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e68cd861e997f5a0212e35f9fc0e29aa");
        } else if (locationListener == null || iLocationChangeListener == null || this.listeners == null) {
            LogUtils.d("MtLocationManager listener to be added is null");
        } else {
            // Emptiness is read before the put, so the first listener always triggers startLocate.
            boolean isEmpty = this.listeners.isEmpty();
            // Only the mars and all providers need the SystemLocator; gears or network, for
            // example, start the GearsLocator alone.
            String source = locationListener.getProvider();
            if ("mars".equals(source) || "all".equals(source)) {
                needsSystemLocator = true;
            } else {
                needsSystemLocator = false;
            }
            // put replaces any value stored for the same key; requestLocationUpdates removes an
            // existing key first, so its old LocationListener has already been stopped.
            this.listeners.put(iLocationChangeListener, locationListener);
            if (isEmpty) {
                LogUtils.d("MtLocationManager isOriginalEmpty true startLocate");
                // Example: a first listener with provider gears calls startLocate(false), which
                // starts only the GearsLocator, and marsActive stays false.
                startLocate(needsSystemLocator);
                this.marsActive = needsSystemLocator;
                return;
            }
            // A later mars or all listener, while the SystemLocator is off, calls
            // startLocate(true), which calls onStart on every locator, the GearsLocator included.
            // Once marsActive is true, further listeners start nothing.
            if (!this.marsActive && needsSystemLocator) {
                startLocate(true);
                this.marsActive = true;
            }
        }
    }

    /**
     * Stops the listener's LocationListener and drops it, then shrinks locator use: an empty map
     * stops every locator, and otherwise the SystemLocator alone is stopped once no remaining
     * listener asks for mars or all.
     */
    private void removeListener(ILocationChangeListener iLocationChangeListener) {
        Object[] objArr = {iLocationChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3344a4a359d80c9fd6c02f134298415d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3344a4a359d80c9fd6c02f134298415d");
        } else if (iLocationChangeListener == null) {
            LogUtils.d("MtLocationManager listener to be removed is null");
        } else if (this.listeners != null && this.listeners.size() != 0) {
            // The LocationListener is stopped and then removed; the key has to be present, and
            // both callers check containsKey before calling.
            this.listeners.get(iLocationChangeListener).stop();
            this.listeners.remove(iLocationChangeListener);
            if (this.listeners.isEmpty()) {
                LogUtils.d("MtLocationManager isAlreadyEmpty true stopLocate");
                // Example: removing the only listener stops the GearsLocator and the SystemLocator
                // through stopLocate(false) and clears marsActive.
                stopLocate(false);
                this.marsActive = false;
            } else if (this.marsActive) {
                // Stop the system locator only when no remaining listener needs it
                Iterator<ILocationChangeListener> it = this.listeners.keySet().iterator();
                // The scan ends at the first remaining mars or all listener; null values are
                // skipped.
                boolean needsSystemLocator = false;
                while (true) {
                    if (it.hasNext()) {
                        LocationListener locationListener = this.listeners.get(it.next());
                        if (locationListener != null) {
                            String source = locationListener.getProvider();
                            if ("mars".equals(source) || "all".equals(source)) {
                                needsSystemLocator = true;
                                break;
                            }
                        }
                    } else {
                        needsSystemLocator = false;
                        break;
                    }
                }
                // Example: with a gears and a mars listener, removing mars leaves only gears, so
                // stopLocate(true) stops the SystemLocator and the GearsLocator keeps running.
                if (!needsSystemLocator) {
                    stopLocate(true);
                    this.marsActive = false;
                }
            }
        } else {
            LogUtils.d("MtLocationManager hashMap null or size is 0");
        }
    }

    /**
     * Receives each location: it updates the cache first, then calls onLocationGot on each
     * LocationListener in registration order. The cache is updated even when no listener is
     * registered.
     */
    public void onLocationGot(MtLocation mtLocation) {
        Object[] objArr = {mtLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75d09b92fa582a59583e781734d7ea31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75d09b92fa582a59583e781734d7ea31");
            return;
        }
        LogUtils.d("MtLocationManager onLocationGot");
        // The cache is written before the listeners run, so a listener that reads getLocationCache
        // in its callback sees this location if the cache accepted it.
        locationCache.update(mtLocation);
        if (this.listeners != null && this.listeners.size() != 0) {
            Iterator<ILocationChangeListener> it = this.listeners.keySet().iterator();
            while (it.hasNext()) {
                this.listeners.get(it.next()).onLocationGot(mtLocation);
            }
        }
    }

    /**
     * withSystemLocator true starts every locator; false starts all but the SystemLocator. After destroy, locators
     * is null and this only logs.
     */
    private void startLocate(boolean withSystemLocator) {
        // The flag is boxed as a Byte, 1 or 0, only to hand it to PatchProxy.
        Object[] objArr = {new Byte(withSystemLocator ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62e1bb37f7b411ee88425b5a55d0422c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62e1bb37f7b411ee88425b5a55d0422c");
        } else if (this.locators == null) {
            LogUtils.d("MtLocationManager startLocate locators null");
        } else if (withSystemLocator) {
            Iterator<Locator> it = this.locators.iterator();
            while (it.hasNext()) {
                it.next().onStart();
            }
        } else {
            // Without a mars listener the system locator is skipped
            Iterator<Locator> it2 = this.locators.iterator();
            while (it2.hasNext()) {
                Locator next = it2.next();
                if (!(next instanceof SystemLocator)) {
                    next.onStart();
                }
            }
        }
    }

    /**
     * systemLocatorOnly true stops only the SystemLocator; false stops every locator.
     */
    private void stopLocate(boolean systemLocatorOnly) {
        Object[] objArr = {new Byte(systemLocatorOnly ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4f2a5794cef36470c6958758dce621c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4f2a5794cef36470c6958758dce621c");
        } else if (this.locators == null) {
            LogUtils.d("MtLocationManager stopLocate locators null");
        } else if (systemLocatorOnly) {
            Iterator<Locator> it = this.locators.iterator();
            while (it.hasNext()) {
                Locator next = it.next();
                // Returns at the first SystemLocator, which leaves the GearsLocator running.
                if (next instanceof SystemLocator) {
                    next.onStop();
                    return;
                }
            }
        } else {
            // Every locator is stopped; removeListener takes this path when the last listener
            // goes.
            Iterator<Locator> it2 = this.locators.iterator();
            while (it2.hasNext()) {
                it2.next().onStop();
            }
        }
    }

    /**
     * Returns null if setLocationService was never called; loadOfflineData reads the network
     * requester through this method.
     */
    public static MtLocationService getService() {
        return locationService;
    }

    /**
     * Continuous updates with no Config and no Looper, passed on to the six-argument form.
     */
    public void requestLocationUpdates(String source, long interval, int distance, ILocationChangeListener listener) {
        Object[] objArr = {source, new Long(interval), new Integer(distance), listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94342949ec30403ca9cb0cecb5078e99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94342949ec30403ca9cb0cecb5078e99");
        } else {
            requestLocationUpdates(source, interval, distance, listener, null);
        }
    }

    /**
     * Adds a Config and passes a null Looper to the six-argument form.
     */
    public void requestLocationUpdates(String source, long interval, int distance, ILocationChangeListener listener, Config configuration) {
        Object[] objArr = {source, new Long(interval), new Integer(distance), listener, configuration};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe75e07171d15e2ab497c8855277e502", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe75e07171d15e2ab497c8855277e502");
        } else {
            requestLocationUpdates(source, interval, distance, listener, configuration, null);
        }
    }

    /**
     * Posts the registration to the LocateHandler and returns before the listener is added. On
     * that thread an existing registration for the same listener is removed first; then a new
     * LocationListener is built, stored and started, and each locator is asked to report its
     * pending location.
     */
    public void requestLocationUpdates(final String source, final long interval, final int distance, final ILocationChangeListener listener, final Config configuration, final Looper looper) {
        Object[] objArr = {source, new Long(interval), new Integer(distance), listener, configuration, looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aad30b73f57d1bfbcebe4ca9b28b5fc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aad30b73f57d1bfbcebe4ca9b28b5fc6");
        } else {
            LocateHandler.getInstance().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "79b8cccc04007b62a0f024c7f6e957e6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "79b8cccc04007b62a0f024c7f6e957e6");
                    } else if (MtLocationManager.this.listeners == null) {
                        LogUtils.d("MtLocationManager requestLocationUpdates hashMap is null");
                    } else {
                        // Re-registering replaces the settings. Example: if this listener is the
                        // only one, removeListener empties the map and stops all locators, then
                        // putListener sees an empty map and starts them again.
                        if (MtLocationManager.this.listeners.containsKey(listener)) {
                            MtLocationManager.this.removeListener(listener);
                            LogUtils.d("MtLocationManager update listener");
                        } else {
                            LogUtils.d("MtLocationManager add new listener");
                        }
                        // The wrapper holds the source, interval, distance, config and looper; the
                        // caller's listener is the map key.
                        LocationListener locationListener = new LocationListener(MtLocationManager.this.context, source, interval, distance, configuration, listener, looper);
                        MtLocationManager.this.putListener(locationListener, listener);
                        // start runs after putListener, so the locators for the wrapper's provider
                        // have already been started.
                        locationListener.start();
                        // Each non-null locator gets reportPendingLocation only after the new
                        // listener is in the map and started.
                        MtLocationManager.this.resumeLocators();
                    }
                }
            });
        }
    }

    /**
     * One-shot request with no Config and no Looper.
     */
    public void requestSingleUpdate(String source, ILocationChangeListener listener) {
        Object[] objArr = {source, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f44176c7d8529ab6093eb4af25ad835", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f44176c7d8529ab6093eb4af25ad835");
        } else {
            requestSingleUpdate(source, listener, null);
        }
    }

    /**
     * Passes a null Config on to the four-argument form.
     */
    public void requestSingleUpdate(String source, ILocationChangeListener listener, Looper looper) {
        Object[] objArr = {source, listener, looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6c4c818600096e6137e99bed848bb1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6c4c818600096e6137e99bed848bb1b");
        } else {
            requestSingleUpdate(source, listener, null, looper);
        }
    }

    /**
     * Takes the same path as continuous updates, with interval 0 and distance 0 handed to the
     * LocationListener.
     */
    public void requestSingleUpdate(String source, ILocationChangeListener listener, Config configuration, Looper looper) {
        Object[] objArr = {source, listener, configuration, looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "674b2c0b3d52765745f84802d7aa5c2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "674b2c0b3d52765745f84802d7aa5c2f");
        } else {
            requestLocationUpdates(source, 0L, 0, listener, configuration, looper);
        }
    }

    /**
     * Returns at once, and the removal happens on the LocateHandler. A listener that is not
     * registered is ignored without logging, and an empty or missing map only logs.
     */
    public void removeUpdates(final ILocationChangeListener locationListener) {
        Object[] objArr = {locationListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ec7a3ca3b98f699ad0bed410c205601", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ec7a3ca3b98f699ad0bed410c205601");
        } else {
            LocateHandler.getInstance().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    // The test is inverted here: the body runs when no patch is present, and the
                    // patch dispatch sits at the end.
                    if (!PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c15a2fc0fc15b2a532e53d058b6a370a", 4611686018427387904L)) {
                        if (MtLocationManager.this.listeners != null && !MtLocationManager.this.listeners.isEmpty()) {
                            if (MtLocationManager.this.listeners.containsKey(locationListener)) {
                                MtLocationManager.this.removeListener(locationListener);
                                LogUtils.d("MtLocationManager listener has been removed");
                                return;
                            }
                            return;
                        }
                        LogUtils.d("MtLocationManager map is empty");
                        return;
                    }
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c15a2fc0fc15b2a532e53d058b6a370a");
                }
            });
        }
    }

    /**
     * Posts teardown to the LocateHandler: clears the listeners, destroys and drops every locator,
     * stops the app-info loop and clears the singleton. The static service, initialiser and cache
     * survive it.
     */
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "718f81bcf2712b3d6b0b1518e6a84115", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "718f81bcf2712b3d6b0b1518e6a84115");
        } else {
            LocateHandler.getInstance().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (!PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "cb4f85cf7803949cbd609d54fb242a9b", 4611686018427387904L)) {
                        LogUtils.d("MtLocationManager destroy");
                        if (MtLocationManager.this.listeners != null) {
                            // The map is cleared but stays non-null, so a later request on this
                            // instance still reaches putListener, where startLocate only logs
                            // because locators is null.
                            MtLocationManager.this.listeners.clear();
                        }
                        if (MtLocationManager.this.locators != null && MtLocationManager.this.locators.size() != 0) {
                            Iterator it = MtLocationManager.this.locators.iterator();
                            while (it.hasNext()) {
                                ((Locator) it.next()).onDestroy();
                            }
                            MtLocationManager.this.locators.clear();
                            // Setting locators to null, not only clearing it, is what makes
                            // startLocate, stopLocate and resumeLocators log and return.
                            MtLocationManager.this.locators = null;
                        }
                        MtLocationManager.this.appInfoReporter.stop();
                        // The next getInstance builds a new manager, which posts new locators and
                        // a new report loop.
                        MtLocationManager.instance = null;
                        return;
                    }
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "cb4f85cf7803949cbd609d54fb242a9b");
                }
            });
        }
    }

    /**
     * Calls reportPendingLocation on each non-null locator; only the LocateHandler runnable in
     * requestLocationUpdates calls it.
     */
    private void resumeLocators() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a710a1d4622987576871db36c940df5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a710a1d4622987576871db36c940df5");
            return;
        }
        if (this.locators == null) {
            LogUtils.d("MtLocationManager resumeLocators locators null");
            return;
        }
        Iterator<Locator> it = this.locators.iterator();
        while (it.hasNext()) {
            Locator next = it.next();
            if (next != null) {
                next.reportPendingLocation();
            }
        }
    }

    /**
     * Holds the last status-0 location for each provider plus the best overall one; onLocationGot
     * writes it and getLocationCache reads it, through a static field although the class is an
     * inner class.
     */
    class LocationCache {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Best location seen so far, regardless of provider
        public MtLocation defaultLocation;
        public MtLocation marsLocation;
        public MtLocation gearsLocation;
        public MtLocation networkLocation;

        public LocationCache() {
        }

        /**
         * Ignores null locations and those with a non-zero status code. Example: a status-0 gears
         * location replaces gearsLocation, and also defaultLocation if isBetterMtLocation prefers
         * it; a provider other than mars, gears or network can still become defaultLocation.
         */
        public void update(MtLocation mtLocation) {
            // c starts at 1 as in getLocationCache; -1 fills no provider slot.
            int c = 1;
            Object[] objArr = {mtLocation};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "286b11c8add76626ccd2ba4a1f592100", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "286b11c8add76626ccd2ba4a1f592100");
            } else if (mtLocation != null && mtLocation.getStatusCode() == 0) {
                String provider = mtLocation.getProvider();
                int hashCode = provider.hashCode();
                if (hashCode != 3344085) {
                    if (hashCode != 98228420) {
                        if (hashCode == 1843485230 && provider.equals("network")) {
                            c = 2;
                        } else {
                            c = -1;
                        }
                    } else if (provider.equals("gears")) {
                        c = 0;
                    } else {
                        c = -1;
                    }
                } else if (!provider.equals("mars")) {
                    c = -1;
                }
                if (c == 0) {
                    this.gearsLocation = mtLocation;
                } else if (c == 1) {
                    this.marsLocation = mtLocation;
                } else if (c == 2) {
                    this.networkLocation = mtLocation;
                }
                // defaultLocation starts null, so the first accepted location is compared against
                // null by isBetterMtLocation.
                if (LocationUtils.isBetterMtLocation(mtLocation, this.defaultLocation)) {
                    this.defaultLocation = mtLocation;
                    LogUtils.d("MtLocationManager update cache better location is updated");
                }
            }
        }
    }

    /**
     * Drives a message loop on the LocateHandler's looper that logs app info while reporting is
     * enabled.
     */
    static class AppInfoReporter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Null until start runs; stop uses it.
         */
        public ReportHandler handler;

        public AppInfoReporter() {
        }

        public void start() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "796a970d28ea04de2d3c44de1c2a0d40", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "796a970d28ea04de2d3c44de1c2a0d40");
                return;
            }
            // The handler is bound to the locate thread's looper, so handleMessage runs on that
            // thread.
            this.handler = new ReportHandler(LocateHandler.getInstance().getLooper());
            // The first report is due 10000 ms (10 seconds) after start; what 0 is the only
            // message handled.
            this.handler.sendEmptyMessageDelayed(0, 10000L);
        }

        public void stop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25c97ffa4145eddf33bf76abae9d78e0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25c97ffa4145eddf33bf76abae9d78e0");
            } else {
                // Removing the pending what-0 messages ends the loop, since each run schedules the
                // next one.
                this.handler.removeMessages(0);
            }
        }

        // Periodically logs app info; reschedules itself after each run
        private static class ReportHandler extends Handler {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * super must come first, so the patch check here runs after the Handler is already
             * bound to the looper.
             */
            public ReportHandler(Looper looper) {
                super(looper);
                Object[] objArr = {looper};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcdf1764099049236200f3f15fccd17b", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcdf1764099049236200f3f15fccd17b");
                }
            }

            @Override
            public void handleMessage(Message message) {
                Object[] objArr = {message};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b6038cfd539d01c21006e018a0adef4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b6038cfd539d01c21006e018a0adef4");
                } else if (message.what == 0) {
                    JSONObject appInfo = null;
                    // Example: if getReportAppInfoTime returns 600, the next run is 600000 ms
                    // later; the 1000L factor keeps the product in long arithmetic.
                    if (AppInfoProvider.isAppInfoReportEnabled()) {
                        try {
                            appInfo = AppInfoProvider.getAppInfo();
                        } catch (Exception e) {
                            LogUtils.d("MtLocationManager " + e.getMessage());
                        }
                        if (appInfo != null) {
                            Alog.logFormatted("MtLocationManager ", appInfo.toString());
                        }
                        sendEmptyMessageDelayed(0, AppInfoProvider.getReportAppInfoTime() * 1000L);
                        return;
                    }
                    // While reporting is disabled, the flag is checked again every 1800000 ms,
                    // which is 30 minutes.
                    sendEmptyMessageDelayed(0, 1800000);
                    LogUtils.d("MtLocationManager  ENABLE_REPORT_APP_INFO is false");
                }
            }
        }
    }
}
