/*
 * Brings up the native Megrez sensor module and keeps static flags that record whether it may be
 * used. init connects a MegrezLogger to LocationEventDispatcher, removes stale native library
 * files, runs doInit, and then broadcasts onStop. doInit checks a chain of guards (enabled, not
 * yet initialized, config switch, sensor support), loads the native library, initializes SensorAPI
 * on the LocateHandler looper, and only then sets initialized. init, doInit and isReady are
 * synchronized on the class. A failed doInit can be retried unless it cleared enabled or
 * sensorSupported.
 */
package com.meituan.mars.android.libmain.megrez;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.megrez.library.LogInfoProvider;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.mars.android.libmain.provider.ConfigProvider;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MegrezInitializer {
    public static ChangeQuickRedirect redirect;
    /**
     * Set to true only as the last step of a successful doInit.
     */
    public static boolean initialized = false;
    /**
     * Cleared when SensorAPI classes are missing. After that, doInit and registerLogListener do
     * nothing and isReady returns false.
     */
    public static boolean enabled = true;
    /**
     * Cleared on UnsupportedHardwareException, so later doInit calls stop before any native
     * library work.
     */
    private static boolean sensorSupported = true;
    /**
     * Stays empty until a successful doInit stores the native library's version.
     */
    private static String soVersion = "";
    /**
     * Created at most once and reused, so each registration hands the same listener object to
     * SensorAPI.
     */
    private static LogInfoProvider.Listener logListener = null;

    /**
     * Each call adds a new MegrezLogger to the dispatcher, so calling init twice leaves two
     * loggers receiving every event. The logger is registered before doInit so that it also
     * receives messages doInit sends, such as "SensorUnComplete".
     */
    public static synchronized void init(final Context context, boolean megrezLog) {
        Object[] objArr = {context, megrezLog ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f4ef2ac2a5cb56d928001585bd93d45b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f4ef2ac2a5cb56d928001585bd93d45b");
            return;
        }
        MegrezLogger logger = new MegrezLogger();
        logger.setEnabled(megrezLog);
        LocationEventDispatcher.getInstance().addListener(logger);
        NativeLibManager.removeStaleSoFile(context);
        doInit(context);
        LocationEventDispatcher.getInstance().onStop();
    }

    /**
     * Returns true only when this call completed setup; false covers both failure and "already
     * initialized". init calls this while holding the same class lock, which works because Java
     * monitors are reentrant.
     */
    public static synchronized boolean doInit(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b0bfd6ae4bc6db3c74eb28ccd1ea3cb0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b0bfd6ae4bc6db3c74eb28ccd1ea3cb0")).booleanValue();
        }
        // The guard order matters. Once initialized is true, the config is not read again, and the
        // hardware flag is checked before any native library file is touched.
        if (!enabled) {
            return false;
        }
        if (initialized) {
            LogUtils.d("MegrezInit has inited,won't do again");
            return false;
        }
        if (!isEnabledByConfig(context)) {
            LogUtils.d("MegrezInit config not enable the megrez module,won't init");
            return false;
        }
        if (!sensorSupported) {
            LogUtils.d("MegrezInit sensor not support,init failed");
            return false;
        }
        // Runs on every attempt that gets past the guards, including retries after an earlier load
        // failure.
        NativeLibManager.updateSoFile(context);
        boolean loaded;
        // Any Throwable thrown while loading ends this attempt with initialized still false, so a
        // later call tries again.
        try {
            loaded = NativeLibManager.loadNativeLibrary(context);
            LogUtils.d("MegrezInit loadNativeLibrary state:" + loaded);
        } catch (Throwable th) {
            return false;
        }
        if (!loaded) {
            return false;
        }
        // Throwables other than NoClassDefFoundError are only logged here, and setup continues to
        // SensorAPI.init.
        try {
            SensorAPI.setSoLoadReadyState(true, null);
        } catch (Throwable th) {
            // The sensor library classes are missing, so the module is switched off for good
            if (th instanceof NoClassDefFoundError) {
                enabled = false;
                return false;
            }
            LogUtils.log(th);
        }
        try {
            // SensorAPI is given LocateHandler's looper, the same handler that the log listener
            // posts to.
            SensorAPI.init(context, LocateHandler.getInstance().getLooper());
        } catch (SensorAPI.UnsupportedHardwareException e) {
            // This failure is permanent: sensorSupported stays false, so every later doInit
            // returns at the sensor check.
            sensorSupported = false;
            LocationEventDispatcher.getInstance().onMessage("SensorUnComplete");
            return false;
        } catch (SensorAPI.SoNotReadyException e) {
            return false;
        } catch (Throwable th) {
            return false;
        }
        setSoVersion(SensorAPI.Debug.getMegrezSoVersion());
        registerLogListener();
        // Set last, after the version and log listener, so any earlier return leaves the module
        // retryable.
        initialized = true;
        return true;
    }

    /**
     * True only when both flags are set and SensorAPI itself reports ready. Because &&
     * short-circuits, SensorAPI.isReady is not called once either flag is false.
     */
    public static synchronized boolean isReady() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "67359a1c3846e8e7cc5defd7b4e650f6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "67359a1c3846e8e7cc5defd7b4e650f6")).booleanValue();
        }
        return enabled && initialized && SensorAPI.isReady();
    }

    public static String getSoVersion() {
        return soVersion;
    }

    /**
     * Example: in a sub-process with enable_subprocess_megrez unset, this returns false without
     * reading enable_megrez_1. In the main process the result is enable_megrez_1, which is false
     * when the key is absent.
     */
    private static boolean isEnabledByConfig(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "05df8fec5e8dd1dd02663d34fb4a760c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "05df8fec5e8dd1dd02663d34fb4a760c")).booleanValue();
        }
        SharedPreferences sp = ConfigStore.getPreferences(context);
        if (ConfigProvider.getInstance(context).isSubProcess() && !sp.getBoolean("enable_subprocess_megrez", false)) {
            return false;
        }
        boolean enabledByConfig = sp.getBoolean("enable_megrez_1", false);
        LogUtils.d("is megrez enable by config:" + enabledByConfig);
        return enabledByConfig;
    }

    private static void setSoVersion(int version) {
        Object[] objArr = {new Integer(version)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "788b09004ce877de59de3ae7d4dd6e80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "788b09004ce877de59de3ae7d4dd6e80");
            return;
        }
        // -1 maps to an empty string; any other value becomes its decimal text, so 12 gives "12".
        if (version == -1) {
            soVersion = "";
        } else {
            soVersion = String.valueOf(version);
        }
        LogUtils.d("MegrezInit so ver:" + soVersion);
    }

    /**
     * Each native log line is posted to LocateHandler, and the dispatcher's onError runs there
     * rather than on the thread that reported the line. doInit reaches this only before it sets
     * initialized.
     */
    private static void registerLogListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "72b2d3cfd164687d770f9e4be9ba1dbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "72b2d3cfd164687d770f9e4be9ba1dbe");
        } else if (!enabled) {
        } else {
            if (logListener == null) {
                logListener = new LogInfoProvider.Listener() {
                    public static ChangeQuickRedirect redirect;

                    @Override // com.meituan.android.common.locate.megrez.library.LogInfoProvider.Listener
                    public void onNewInfoGot(final String info) {
                        Object[] objArr2 = {info};
                        ChangeQuickRedirect changeQuickRedirect2 = redirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "23032c03bca8c145b9fb0fca7d91492b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "23032c03bca8c145b9fb0fca7d91492b");
                            return;
                        }
                        LocateHandler.getInstance().post(new Runnable() {
                            public static ChangeQuickRedirect redirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                Object[] objArr3 = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect3 = redirect;
                                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, false, "ea6e0b70e224c5faa2d726d9daae326f", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, false, "ea6e0b70e224c5faa2d726d9daae326f");
                                } else {
                                    LocationEventDispatcher.getInstance().onError(info);
                                }
                            }
                        });
                    }
                };
            }
            SensorAPI.Debug.addMegrezLogListener(logListener);
        }
    }
}
