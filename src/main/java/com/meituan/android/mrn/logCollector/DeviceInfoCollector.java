/*
 * Gathers a one-time snapshot of device, app, network, MRN environment, bundle, engine,
 * feature-config, storage, city and library details, and writes it as one JSON object to this
 * collector's log file. collect builds each section with a private getter, turns maps into JSON
 * with convertMap, and stores each under a fixed key. Reflection helpers read the public fields of
 * classes such as Build and BuildConfig and call the no-argument methods of the app provider.
 * Bundle and engine data come from module calls whose Promise resolve fills a local collection.
 * Activity start and stop events become the PageRouter array.
 */
package com.meituan.android.mrn.logCollector;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.f;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.CityProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.config.MRNFeatureHornConfig;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.debug.module.MRNBundleManagerModule;
import com.meituan.android.mrn.debug.module.MRNEngineModule;
import com.meituan.android.mrn.engine.MRNBundleEnvironment;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.NetworkUtils;
import com.meituan.hotel.android.compat.bean.City;
import com.meituan.hotel.android.compat.geo.CityInfoProvider;
import com.sankuai.common.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector extends OneTimeCollector {

    public static final String NAME = "runtime-env";
    public static final String FILE_NAME = "runtime-env.log";

    /**
     * Package prefixes of libraries to report; getLibraryInfo appends ".BuildConfig" to each one
     * to find the class to read.
     */
    private static String[] sDependentLibraries = {
            "com.meituan.android.common.analyse",
            "com.meituan.android.mrn",
            "com.sankuai.meituan.android.knb",
            "com.meituan.android.common.horn",
            "com.meituan.android.cipstorage",
            "com.meituan.android.common.babel",
            "com.meituan.android.common.unionid",
    };

    /**
     * Null until onRegisterActivityLifecycleCallbacks creates it, so that call must come before
     * any start or stop callback. Entries are kept in arrival order, one per event.
     */
    private List<JSONObject> mActivityLifeCycleInfo;
    /**
     * Engine id that getActiveEngineInfo looks up.
     */
    private String mEngineId;

    public DeviceInfoCollector(Context context, File logDir, String engineId) {
        super(context, logDir);
        mEngineId = engineId;
    }

    @Override
    public String[] getPermissions() {
        // The same permission that getDeviceInfo checks before it reads the hardware serial on O
        // through P.
        return new String[]{android.Manifest.permission.READ_PHONE_STATE};
    }

    @SuppressLint("MissingPermission")
    @Override
    public void collect() {
        // All sections share one try block, so the first throw skips every later key. The object
        // is still written with whatever was added before the throw.
        JSONObject raw = new JSONObject();
        try {
            // putOpt with a null value adds nothing, so a section whose getter returns null, such
            // as AppInfo with no provider, is left out of the output.
            raw.putOpt("DeviceInfo", convertMap(getDeviceInfo()));
            raw.putOpt("AppInfo", convertMap(getAppInfo()));
            raw.putOpt("NetInfo", convertMap(getNetInfo()));
            raw.putOpt("PageRouter", new JSONArray(mActivityLifeCycleInfo));
            raw.putOpt("MRNEnv", convertMap(getMRNEnvInfo()));
            raw.putOpt("BundleList", new JSONArray(getBundleList()));
            raw.putOpt("EngineList", new JSONArray(getEngineList()));
            raw.putOpt("Horn", convertMap(getHornInfo()));
            raw.putOpt("ActiveEngineInfo", convertMap(getActiveEngineInfo()));
            raw.putOpt("Storage", convertMap(getStorageInfo()));
            raw.putOpt("CityInfo", convertMap(getCityInfo()));
            raw.putOpt("Dependencies", new JSONArray(getDependencies()));
        } catch (Throwable e) {
            onError(e);
        }
        FileUtils.writeToFile(getLogFile(), raw.toString(), true);
    }

    private Map<String, Object> getDeviceInfo() {
        // Passing null as the object reads the static public fields, so each Build constant is
        // stored under its own field name. VERSION is nested as a map of its own.
        Map<String, Object> valueMaps = getAllFieldsValue(Build.class, null);
        valueMaps.put("RadioVersion", Build.getRadioVersion());
        valueMaps.put("VERSION", getAllFieldsValue(Build.VERSION.class, null));
        try {
            // From Q on, the "Serial" value is the ANDROID_ID setting. On O through P it is read
            // only when the f.b check returns PERMISSION_GRANTED, and below O the key is not
            // added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                valueMaps.put("Serial", Settings.System.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && getContext() != null
                    && f.b(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                valueMaps.put("Serial", Build.getSerial());
            }
        } catch (Throwable e) {
            onError(e);
        }
        return valueMaps;
    }

    private Map<String, Object> getAppInfo() {
        IAppProvider appProvider = AppProvider.instance();
        // With no provider, AppInfo is left out of collect's output.
        if (appProvider == null) {
            return null;
        }
        // Passing true strips the "get" prefix, so a method named getVersionName is stored as
        // "VersionName".
        Map<String, Object> appInfo = getAllMethodsResult(IAppProvider.class, appProvider, true);
        appInfo.put("AppProviderClass", appProvider.getClass().getCanonicalName());
        appInfo.put("package", getContext() != null ? getContext().getPackageName() : "");
        return appInfo;
    }

    private Map<String, Object> getNetInfo() {
        Map<String, Object> map = new HashMap<>();
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(getContext());
        // Drops the enum prefix, so NETWORK_WIFI is stored as "WIFI".
        map.put("NetworkType", type.toString().replaceFirst("NETWORK_", ""));

        map.put("IP", NetworkUtils.getIPAddress(true));

        map.put("NetworkOperatorName", NetworkUtils.getNetworkOperatorName(getContext()));

        // An SSID is only looked up on Wi-Fi, so other network types have no SSID key.
        if (type == NetworkUtils.NetworkType.NETWORK_WIFI) {
            map.put("SSID", NetworkUtils.getWifiApSSID(getContext()));
        }
        return map;
    }

    private Map<String, Object> getMRNEnvInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("DEBUG", Environments.getDebug());
        map.put("APP_DEBUG", Environments.getFlagDebuggable());
        map.put("APP_ONLINE", Environments.getApkOnline());
        map.put("updateEnvironment", MRNBundleEnvironment.getCurrentMrnEnvironment(getContext()));
        return map;
    }

    private List<Object> getBundleList() {
        final List<Object> result = new LinkedList<>();
        // A fresh module on a new ReactApplicationContext is used only for this query.
        MRNBundleManagerModule bundleModule = new MRNBundleManagerModule(new ReactApplicationContext(getContext()));
        bundleModule.getAllLocalBundles(new Promise() {
            @Override
            public void resolve(@Nullable Object o) {
                // Only a resolve that runs before getAllLocalBundles returns can add anything,
                // because result is returned right after the call. A null or unconvertible value
                // adds nothing.
                if (o != null) {
                    List<Object> tmp = ConversionUtil.toList((ReadableArray) o);
                    if (tmp != null) {
                        result.addAll(tmp);
                    }
                }
            }

            // Every reject overload is empty, so a failed query leaves the list empty rather than
            // raising an error.
            @Override
            public void reject(String s, String s1) {

            }

            @Override
            public void reject(String s, Throwable throwable) {

            }

            @Override
            public void reject(String s, String s1, Throwable throwable) {

            }

            @Override
            public void reject(Throwable throwable) {

            }

            @Override
            public void reject(String s) {

            }

            @Override
            public void reject(String s, @Nonnull WritableMap writableMap) {

            }

            @Override
            public void reject(String s, Throwable throwable, WritableMap writableMap) {

            }

            @Override
            public void reject(String s, String s1, @Nonnull WritableMap writableMap) {

            }

            @Override
            public void reject(String s, String s1, Throwable throwable, WritableMap writableMap) {

            }

            @Override
            public void reject(Throwable throwable, WritableMap writableMap) {

            }
        });
        return result;
    }

    private List<Object> getEngineList() {
        final List<Object> result = new LinkedList<>();
        // Same callback pattern as getBundleList: only a resolve during the call fills the list,
        // and rejects are ignored.
        MRNEngineModule engineModule = new MRNEngineModule(new ReactApplicationContext(getContext()));
        engineModule.getRunningEngines(new Promise() {
            @Override
            public void resolve(@Nullable Object o) {
                if (o != null) {
                    List<Object> tmp = ConversionUtil.toList((ReadableArray) o);
                    if (tmp != null) {
                        result.addAll(tmp);
                    }
                }
            }

            @Override
            public void reject(String s, String s1) {

            }

            @Override
            public void reject(String s, Throwable throwable) {

            }

            @Override
            public void reject(String s, String s1, Throwable throwable) {

            }

            @Override
            public void reject(Throwable throwable) {

            }

            @Override
            public void reject(String s) {

            }

            @Override
            public void reject(String s, @Nonnull WritableMap writableMap) {

            }

            @Override
            public void reject(String s, Throwable throwable, WritableMap writableMap) {

            }

            @Override
            public void reject(String s, String s1, @Nonnull WritableMap writableMap) {

            }

            @Override
            public void reject(String s, String s1, Throwable throwable, WritableMap writableMap) {

            }

            @Override
            public void reject(Throwable throwable, WritableMap writableMap) {

            }
        });
        return result;
    }

    private Map<String, Object> getActiveEngineInfo() {
        final Map<String, Object> result = new HashMap<>();
        MRNEngineModule engineModule = new MRNEngineModule(new ReactApplicationContext(getContext()));
        // Looks up the engine passed to the constructor. If the lookup rejects or resolves with
        // null, the map stays empty, so collect writes an empty ActiveEngineInfo object.
        engineModule.getEngineInfoById(mEngineId, new Promise() {
            @Override
            public void resolve(@Nullable Object o) {
                if (o != null) {
                    Map<String, Object> tmp = ConversionUtil.toMap((ReadableMap) o);
                    if (tmp != null) {
                        result.putAll(tmp);
                    }
                }
            }

            @Override
            public void reject(String s, String s1) {

            }

            @Override
            public void reject(String s, Throwable throwable) {

            }

            @Override
            public void reject(String s, String s1, Throwable throwable) {

            }

            @Override
            public void reject(Throwable throwable) {

            }

            @Override
            public void reject(String s) {

            }

            @Override
            public void reject(String s, @Nonnull WritableMap writableMap) {

            }

            @Override
            public void reject(String s, Throwable throwable, WritableMap writableMap) {

            }

            @Override
            public void reject(String s, String s1, @Nonnull WritableMap writableMap) {

            }

            @Override
            public void reject(String s, String s1, Throwable throwable, WritableMap writableMap) {

            }

            @Override
            public void reject(Throwable throwable, WritableMap writableMap) {

            }
        });
        return result;
    }

    private Map<String, Object> getHornInfo() {
        Map<String, Object> map = new HashMap<>();
        // Records two values from the feature config so the log shows what the running app was
        // using.
        map.put("evaUpdateTimeInterval", MRNFeatureHornConfig.getEvaUpdateTimeInterval());
        map.put("createPrepareBridgeDelay", MRNFeatureHornConfig.getCreatePrepareBridgeDelay());
        return map;
    }

    private Map<String, Object> getStorageInfo() {
        Map<String, Object> map = new HashMap<>();
        // Each channel becomes one key holding that store's full contents, or null when the read
        // fails.
        for (String channel : sStorageChannels) {
            map.put(channel, getCIPSInfo(channel));
        }

        try {
            // Reads the static mMemoryCache field of StorageUtil by reflection, so get is passed
            // null. Access is turned back off right after the read.
            Field mMemoryCacheField = StorageUtil.class.getDeclaredField("mMemoryCache");
            mMemoryCacheField.setAccessible(true);
            //noinspection unchecked
            HashMap<String, HashMap<String, ?>> mMemoryCache =
                    (HashMap<String, HashMap<String, ?>>) mMemoryCacheField.get(null);
            mMemoryCacheField.setAccessible(false);
            map.put("knb_memory", convertMap(mMemoryCache));
        } catch (NoSuchFieldException e) {
            onError(e);
        } catch (IllegalAccessException e) {
            onError(e);
        }
        return map;
    }

    private static String[] sStorageChannels = {
            "mrn_default", "rn_default", "mrn_update", "jsbridge_storage"
    };

    private JSONObject getCIPSInfo(String channel) {
        // An empty name gives null instead of opening a store.
        if (TextUtils.isEmpty(channel)) {
            return null;
        }
        try {
            // getAll returns the whole store for the channel, and any error is reported through
            // onError and gives null.
            return convertMap(CIPStorageCenter.instance(getContext(), channel).getAll());
        } catch (Throwable e) {
            onError(e);
        }
        return null;
    }

    private Map<String, Object> getCityInfo() {
        Map<String, Object> map = new HashMap<>();
        CityInfoProvider provider = CityProvider.instance(getContext());

        // Both cities go through getCityInfo by id. A missing city is stored as a null name, not
        // left out.
        City locationCity = provider.getCityInfo(provider.getLocateCityId());
        map.put("locationCity", locationCity != null ? locationCity.name : null);

        City selectedCity = provider.getCityInfo(provider.getCityId());
        map.put("selectedCity", selectedCity != null ? selectedCity.name : null);
        return map;
    }

    private List<Object> getDependencies() {
        List<Object> result = new LinkedList<>();
        for (String dep : sDependentLibraries) {
            // A library whose BuildConfig is missing adds a null element, so the array stays the
            // same length and order as sDependentLibraries.
            result.add(convertMap(getLibraryInfo(dep)));
        }
        return result;
    }

    private Map<String, Object> getLibraryInfo(String libName) {

        try {
            // For example, "com.meituan.android.mrn" resolves to
            // com.meituan.android.mrn.BuildConfig, and its public static fields become the entry.
            Class<?> clazz = Class.forName(libName + ".BuildConfig");
            return getAllFieldsValue(clazz, null);
        } catch (ClassNotFoundException e) {
            onError(e);
        }
        return null;
    }

    private JSONObject getBaseInfoFromActivity(Activity activity, String action) {
        JSONObject json = new JSONObject();
        // A null activity still gives an empty object, which the lifecycle callbacks append like
        // any other event.
        if (activity == null) {
            return json;
        }
        try {
            json.putOpt("name", activity.getClass().getCanonicalName());
            json.putOpt("action", action);
            Intent intent = activity.getIntent();
            if (intent != null) {
                // Stores the intent's Uri object itself. The mrnUri below is stored as a string.
                json.putOpt("uri", intent.getData());
            }
            // MRN screens also record the URI of their delegate's MRN URL, and each step is
            // null-checked so a half-set-up screen adds only the fields it has.
            if (activity instanceof MRNBaseActivity) {
                MRNSceneCompatDelegate delegate = ((MRNBaseActivity) activity).getMRNDelegate();
                if (delegate != null) {
                    MRNURL mrnurl = delegate.getMRNURL();
                    if (mrnurl != null) {
                        Uri uri = mrnurl.getUri();
                        if (uri != null) {
                            json.putOpt("mrnUri", uri.toString());
                        }
                    }
                }
            }
            // For scenes, bundle name, component name and launch options are added. Launch options
            // are converted from the Bundle into JSON.
            if (activity instanceof IMRNScene) {
                IMRNScene scene = (IMRNScene) activity;
                json.put("mrnBundleName", scene.getJSBundleName());
                json.put("mrnComponentName", scene.getMainComponentName());
                Bundle bundle = scene.getLaunchOptions();
                if (bundle != null) {
                    json.put("mrnLaunchOptions", ConversionUtil.fromBundle(bundle));
                }
            }
        } catch (JSONException e) {
            onError(e);
        }
        return json;
    }

    /**
     * Null stays null, so putOpt in collect leaves that key out.
     */
    private static JSONObject convertMap(Map map) {
        if (map == null) {
            return null;
        }
        return new JSONObject(map);
    }

    @Override
    public boolean needMonitorActivityLifecycle() {
        // Always true, so start and stop events are recorded for the PageRouter section.
        return true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        JSONObject json = getBaseInfoFromActivity(activity, "start");
        // Adds to the list made in onRegisterActivityLifecycleCallbacks, so it throws if that
        // method has not run yet.
        mActivityLifeCycleInfo.add(json);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        JSONObject json = getBaseInfoFromActivity(activity, "stop");
        mActivityLifeCycleInfo.add(json);
    }

    @Override
    public void onRegisterActivityLifecycleCallbacks() {
        // Starts a new, empty record of page events, dropping any earlier one.
        mActivityLifeCycleInfo = new LinkedList<>();
    }

    private static Map<String, Object> getAllFieldsValue(Class clazz, Object object) {
        if (clazz == null) return null;
        Map<String, Object> map = new HashMap<>();
        // getFields returns only public fields, inherited ones included, so private fields never
        // appear in the map.
        Field[] fields = clazz.getFields();
        for (Field field : fields) {
            try {
                // A field that cannot be read is printed and left out, and the remaining fields
                // are still read.
                Object fieldObj = field.get(object);
                map.put(field.getName(), fieldObj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Keeps the "get" prefix on method names.
     */
    private static Map<String, Object> getAllMethodsResult(Class clazz, Object obj) {
        return getAllMethodsResult(clazz, obj, false);
    }

    private static Map<String, Object> getAllMethodsResult(Class clazz, Object obj, boolean trimGetPrefix) {
        if (clazz == null) return null;
        Map<String, Object> map = new HashMap<>();
        // Uses the public methods of clazz, including inherited ones. For an interface such as
        // IAppProvider, these are the interface's own methods.
        for (Method method : clazz.getMethods()) {
            try {
                // Only methods without parameters are invoked, since there are no arguments to
                // pass.
                if (method.getParameterTypes().length > 0) continue;
                Object result = method.invoke(obj);
                String methodName = method.getName();
                // With trimming on, a method named just "get" becomes an empty key. A trimmed name
                // equal to another method's name makes them share one key, and the later one
                // overwrites the earlier.
                if (trimGetPrefix && methodName.startsWith("get")) {
                    methodName = methodName.substring(3);
                }
                map.put(methodName, result);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
