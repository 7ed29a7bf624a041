/*
 * A React Native native module that exposes debug operations on locally stored bundles to
 * JavaScript. Its operations find, list, lock, delete and install bundles, read component names
 * out of a bundle's JS file, and read or write per-bundle debug server host settings. Most methods
 * delegate to the MRNBundleManager, MRNStorageManager, BundleDebugServerHostManager or
 * CodeCacheManager singletons. Found bundles are turned into bridge maps through
 * convertBundleToWritableMap, and results go back through the Promise. Installing from a
 * description goes installBundle, then convertToResponseBundle when needed, then installDioBundle,
 * whose installer listener settles the promise later.
 */
package com.meituan.android.mrn.debug.module;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.codecache.CodeCacheManager;
import com.meituan.android.mrn.codecache.CodeCacheStorageInfo;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.debug.BundleDebugServerHostManager;
import com.meituan.android.mrn.debug.DebugBundleInstallConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.update.BundleInstallListener;
import com.meituan.android.mrn.update.BundleInstaller;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.IOUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Registered with the bridge under MODULE_NAME, which getName returns; it holds no state of its
 * own beyond the inherited context.
 */
public class MRNBundleManagerModule extends ReactContextBaseJavaModule {

    /**
     * The key JavaScript uses to look this module up among the native modules; getName must keep
     * returning it.
     */
    public static final String MODULE_NAME = "MRNBundleManagerModule";

    /**
     * 查找JS文件里面的注册组件，如：AppRegistry.registerComponent('mrn0725cd01062826', () => mrn0725cd01062826);
     * 针对不同的引号【单引号(')、双引号(")、反单引号(`)】，应该使用第一个捕获组(\1)来保证引号匹配的一致性
     */
    private static final Pattern componentPattern = Pattern.compile("AppRegistry\\.registerComponent\\((['\"`])(.*?)\\1");

    public MRNBundleManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 锁定/解锁指定Bundle
     */
    @ReactMethod
    public void lockSpecifiedBundle(final String name, final String version, final boolean needLock, final Promise promise) {
        // The outer try only covers handing the task to the bundle manager; failures of the lock
        // call itself are caught inside the Runnable, which may run later.
        try {
            // The lock is deferred until the manager's base initialization is done, so the promise
            // stays pending until then.
            MRNBundleManager.sharedInstance().executeWhenBaseInitialized(new Runnable() {
                @Override
                public void run() {
                    try {
                        MRNBundleManager.sharedInstance().lockSpecifiedBundle(name, version, needLock);
                        promise.resolve(true);
                    } catch (Exception e) {
                        promise.reject(e);
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Both name and version must be non-empty, and the lookup is by exact version with no fallback
     * to another version, so a missing pair rejects with NOT_FOUND.
     */
    @ReactMethod
    public void deleteBundle(String name, String version, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
            promise.reject("WRONG_ARGUMENT", "name 或者 version 参数为空");
            return;
        }
        try {
            MRNBundle mrnBundle = MRNBundleManager.sharedInstance().getBundle(name, version);
            if (mrnBundle != null) {
                MRNBundleManager.sharedInstance().deleteBundleForDebug(mrnBundle, true);
                promise.resolve(true);
            } else {
                promise.reject("NOT_FOUND", "未找到指定包");
            }
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Null entries from the manager are skipped; an empty bundle list resolves to an empty array
     * rather than null.
     */
    @ReactMethod
    public void getAllLocalBundles(Promise promise) {
        try {
            List<MRNBundle> mrnBundles = MRNBundleManager.sharedInstance().getAllBundles();
            WritableArray writableArray = Arguments.createArray();
            for (MRNBundle mrnBundle : mrnBundles) {
                if (mrnBundle == null) {
                    continue;
                }
                WritableMap writableMap = convertBundleToWritableMap(mrnBundle);
                writableArray.pushMap(writableMap);
            }
            promise.resolve(writableArray);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Resolves true once cleanAllGarbage returns; which files are removed is decided entirely by
     * the storage manager.
     */
    @ReactMethod
    public void clearAllBundles(Promise promise) {
        try {
            MRNStorageManager.sharedInstance().cleanAllGarbage();
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * An empty or null version selects the one-argument getBundle lookup, otherwise the exact
     * version is fetched; an unknown bundle resolves null instead of rejecting.
     */
    @ReactMethod
    public void getRegisteredComponents(String bundleName, String version, Promise promise) {
        MRNBundle mrnBundle;
        if (TextUtils.isEmpty(version)) {
            mrnBundle = MRNBundleManager.sharedInstance().getBundle(bundleName);
        } else {
            mrnBundle = MRNBundleManager.sharedInstance().getBundle(bundleName, version);
        }
        if (mrnBundle == null) {
            promise.resolve(null);
            return;
        }
        WritableArray componentArray = Arguments.createArray();
        BufferedReader br = null;
        try {
            // The bundle's JS is decoded as UTF-8 and scanned line by line, so a registerComponent
            // call split across lines is not matched.
            InputStreamReader inputStreamReader = new InputStreamReader(mrnBundle.getJSFileInputStream(), "utf-8");
            br = new BufferedReader(inputStreamReader);
            String line;
            while ((line = br.readLine()) != null) {
                Matcher matcher = componentPattern.matcher(line);
                // Several registrations on one line are all collected, and repeats are pushed
                // again. Group 2 is the lazy text up to the same quote that opened group 1. For
                // example, registerComponent("home", () => Home) yields home, and
                // registerComponent('a"b', ...) yields a"b.
                while (matcher.find()) {
                    String componentName = matcher.group(2);
                    componentArray.pushString(componentName);
                }
            }
            promise.resolve(componentArray);
        } catch (IOException e) {
            promise.reject(e);
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and the bundle's input
            // stream, on success and on rejection alike.
            IOUtil.closeQuietly(br);
        }
    }

    /**
     * Uses the same version rule as getRegisteredComponents and resolves null for an unknown
     * bundle, so callers must check for null rather than catch a rejection.
     */
    @ReactMethod
    public void getBundle(String bundleName, String version, Promise promise) {
        try {
            MRNBundle mrnBundle;
            if (TextUtils.isEmpty(version)) {
                mrnBundle = MRNBundleManager.sharedInstance().getBundle(bundleName);
            } else {
                mrnBundle = MRNBundleManager.sharedInstance().getBundle(bundleName, version);
            }
            if (mrnBundle == null) {
                promise.resolve(null);
                return;
            }
            promise.resolve(convertBundleToWritableMap(mrnBundle));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取预置包信息
     */
    @ReactMethod
    public void getPresetBundleInfo(Promise promise) {
        // Only an IOException is turned into a NOT_FOUND rejection; the resolved array keeps the
        // manager's order of preset entries.
        try {
            List<String> presets = MRNBundleManager.sharedInstance().getPresetBundleInfo();
            WritableArray writableArray = Arguments.createArray();
            for (String preset : presets) {
                writableArray.pushString(preset);
            }
            promise.resolve(writableArray);
        } catch (IOException e) {
            e.printStackTrace();
            promise.reject("NOT_FOUND", "mrnbundle is missing");
        }
    }

    /**
     * The string is parsed as an Android Uri and handed to the manager. A null result rejects with
     * FAIL, and because Throwable is caught, errors thrown during install also reject.
     */
    @ReactMethod
    public void installBundleFromSdCard(String zipFileUri, Promise promise) {
        if (TextUtils.isEmpty(zipFileUri)) {
            promise.reject("FAIL", "URI为空");
            return;
        }
        try {
            Uri uri = Uri.parse(zipFileUri);
            MRNBundle mrnBundle = MRNBundleManager.sharedInstance().installBundleFromZipFile(uri);
            if (mrnBundle != null) {
                WritableMap writableMap = convertBundleToWritableMap(mrnBundle);
                promise.resolve(writableMap);
            } else {
                promise.reject("FAIL", "安装失败");
            }
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * If the manager returns null for the name, reading its fields throws, and the Throwable catch
     * turns that into a rejection.
     */
    @ReactMethod
    public void getBundleServerHostInfo(String bundleName, Promise promise) {
        if (TextUtils.isEmpty(bundleName)) {
            promise.reject("FAIL", "bundleName is null");
            return;
        }
        try {
            BundleDebugServerHostManager.BundleServerHostInfo bundleServerHostInfo = BundleDebugServerHostManager.INSTANCE.getBundleServerHostInfo(bundleName);
            WritableMap bundleServerHostInfoWritableMap = Arguments.createMap();
            bundleServerHostInfoWritableMap.putBoolean("enabled", bundleServerHostInfo.enabled);
            bundleServerHostInfoWritableMap.putString("serverHost", bundleServerHostInfo.serverHost);
            promise.resolve(bundleServerHostInfoWritableMap);
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void setBundleServerHostInfo(String bundleName, ReadableMap bundleServerHostInfo, Promise promise) {
        if (TextUtils.isEmpty(bundleName)) {
            promise.reject("FAIL", "bundleName is null");
            return;
        }
        if (bundleServerHostInfo == null) {
            promise.reject("FAIL", "bundleServerHostInfo is null");
            return;
        }
        try {
            BundleDebugServerHostManager.BundleServerHostInfo info = new BundleDebugServerHostManager.BundleServerHostInfo();
            info.enabled = bundleServerHostInfo.hasKey("enabled") && bundleServerHostInfo.getBoolean("enabled");
            info.serverHost = bundleServerHostInfo.hasKey("serverHost") ? bundleServerHostInfo.getString("serverHost") : null;
            BundleDebugServerHostManager.INSTANCE.setBundleServerHostInfo(bundleName, info);
            promise.resolve(true);
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Resolves an object keyed by bundle name, each value holding enabled and serverHost; a null
     * map from the manager resolves an empty object.
     */
    @ReactMethod
    public void getAllBundleServerHostInfo(Promise promise) {
        try {
            WritableMap writableMap = Arguments.createMap();
            Map<String, BundleDebugServerHostManager.BundleServerHostInfo> allBundleServerHostInfo = BundleDebugServerHostManager.INSTANCE.getAllBundleServerHostInfo();
            if (allBundleServerHostInfo != null) {
                for (Map.Entry<String, BundleDebugServerHostManager.BundleServerHostInfo> entry : allBundleServerHostInfo.entrySet()) {
                    BundleDebugServerHostManager.BundleServerHostInfo bundleServerHostInfo = entry.getValue();
                    WritableMap bundleServerHostInfoWritableMap = Arguments.createMap();
                    bundleServerHostInfoWritableMap.putBoolean("enabled", bundleServerHostInfo.enabled);
                    bundleServerHostInfoWritableMap.putString("serverHost", bundleServerHostInfo.serverHost);
                    writableMap.putMap(entry.getKey(), bundleServerHostInfoWritableMap);
                }
            }
            promise.resolve(writableMap);
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Renames the JS-side fields to the names used for a ResponseBundle: bundleName to name,
     * dioUrl to url, dioMD5 to md5, dioZipMD5 to zipMd5. All five source keys must be present,
     * otherwise an empty map is returned. An empty map later makes installDioBundle reject,
     * because name is then null.
     */
    private static WritableMap convertToResponseBundle(ReadableMap readableMap) {
        WritableMap writableMap = Arguments.createMap();
        if (readableMap != null
                && readableMap.hasKey("bundleName")
                && readableMap.hasKey("version")
                && readableMap.hasKey("dioUrl")
                && readableMap.hasKey("dioMD5")
                && readableMap.hasKey("dioZipMD5")) {
            writableMap.putString("name", readableMap.getString("bundleName"));
            writableMap.putString("version", readableMap.getString("version"));
            writableMap.putString("url", readableMap.getString("dioUrl"));
            writableMap.putString("md5", readableMap.getString("dioMD5"));
            writableMap.putString("zipMd5", readableMap.getString("dioZipMD5"));
            if (readableMap.hasKey("meta")) {
                WritableArray metas = Arguments.createArray();
                ReadableArray metaArray = readableMap.getArray("meta");
                // Each meta entry is converted recursively by the same rule, so nested meta lists
                // are renamed too, and an entry lacking a required key becomes an empty map in the
                // array.
                for (int i = 0; i < metaArray.size(); i++) {
                    metas.pushMap(convertToResponseBundle(metaArray.getMap(i)));
                }
                writableMap.putArray("meta", metas);
            }
        }
        return writableMap;
    }

    /**
     * The presence of zipMd5 is the only test for whether the input already uses the
     * ResponseBundle field names. For example, {bundleName, version, dioUrl, dioMD5, dioZipMD5}
     * has no zipMd5 key and is converted first.
     */
    @ReactMethod
    public void installBundle(final ReadableMap bundle, final Promise promise) {
        if (bundle.hasKey("zipMd5")) {
            installDioBundle(bundle, promise);
        } else {
            installDioBundle(convertToResponseBundle(bundle), promise);
        }
    }

    /**
     * The bridge map is turned into a JSON string and parsed back so that ConversionUtil can fill
     * the ResponseBundle fields. The promise is settled from the listener callbacks or the catch
     * block.
     */
    public void installDioBundle(final ReadableMap bundle, final Promise promise) {
        String jsonString = new JSONObject(ConversionUtil.toMap(bundle)).toString();
        final ResponseBundle responseBundle = ConversionUtil.fromJsonString(jsonString, ResponseBundle.class);
        // Name and version are required because the success callback fetches the installed bundle
        // by exactly that pair.
        if (responseBundle == null
                || responseBundle.name == null
                || responseBundle.version == null) {
            promise.reject("FAIL", "Argument is illegal");
            return;
        }
        try {
            BundleInstaller installer = new BundleInstaller(AppContextGetter.getContext(), new DebugBundleInstallConfig());
            installer.installBundleWithMetaBundles(responseBundle, true, new BundleInstallListener() {

                // The start event is ignored; only the success and fail callbacks settle the
                // promise.
                @Override
                public void onBundleInstallStart(@NonNull BundleInstallListener.BundleInstallStartEvent event) {
                }

                @Override
                public void onBundleInstallSuccess(@NonNull BundleInstallListener.BundleInstallSuccessEvent event) {
                    // The bundle is looked up again after install. If that lookup finds nothing,
                    // convertBundleToWritableMap returns null and the promise resolves null.
                    promise.resolve(convertBundleToWritableMap(MRNBundleManager.sharedInstance().getBundle(responseBundle.name, responseBundle.version)));
                }

                @Override
                public void onBundleInstallFail(@NonNull BundleInstallListener.BundleInstallFailEvent event) {
                    // Rejects with the error carried by the failure event.
                    promise.reject(event.error);
                }
            });
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * File.listFiles returns null when the directory does not exist or cannot be read. Iterating
     * it then throws, and the Exception catch turns that into a rejection.
     */
    @ReactMethod
    public void getMarkToRemoveBundles(Promise promise) {
        try {
            File[] files = MRNStorageManager.sharedInstance().getMarkToRemoveBundleDirectory().listFiles();
            WritableArray writableArray = Arguments.createArray();
            for (File file : files) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("name", file.getName());
                writableMap.putString("path", file.getAbsolutePath());
                writableArray.pushMap(writableMap);
            }
            promise.resolve(writableArray);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null bundle, which lets callers pass a possibly missing lookup result
     * straight to resolve. Timestamp and bundle path are sent as strings, and bundleFormatType is
     * the fixed "dio".
     */
    public static WritableMap convertBundleToWritableMap(MRNBundle bundle) {
        if (bundle == null) {
            return null;
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("name", bundle.name);
        writableMap.putString("entry", bundle.entry);
        writableMap.putString("biz", bundle.biz);
        writableMap.putString("version", bundle.version);
        writableMap.putBoolean("manualStopLoading", bundle.manualStopLoading);
        writableMap.putString("bundleType", getBundleTypeString(bundle.bundleType));
        writableMap.putBoolean("isLocked", bundle.isLocked());
        writableMap.putString("timestamp", String.valueOf(bundle.timestamp));
        writableMap.putString("bundleFile", String.valueOf(bundle.getBundlePath()));
        writableMap.putString("bundleFormatType", "dio");
        // Both code-cache keys are filled. The "codeCache" value is null when getCodeCacheInfo
        // finds no storage record for this bundle.
        writableMap.putBoolean("存在CodeCache文件", CodeCacheManager.getInstance().existCodeCache(bundle));
        writableMap.putMap("codeCache", getCodeCacheInfo(bundle));
        WritableArray dependencies = Arguments.createArray();
        // Each dependency becomes a {name, version} map in the same order as the bundle's
        // dependency list.
        for (MRNBundle.MRNBundleDependency mrnBundleDependency : bundle.dependencies) {
            WritableMap map = Arguments.createMap();
            map.putString("name", mrnBundleDependency.name);
            map.putString("version", mrnBundleDependency.version);
            dependencies.pushMap(map);
        }
        writableMap.putArray("dependencies", dependencies);
        return writableMap;
    }

    /**
     * Storage records are keyed by the bundle's complete name. Null is returned when no record
     * exists or the record has an empty bundle name, so JS sees codeCache as null in that case.
     */
    public static WritableMap getCodeCacheInfo(MRNBundle bundle) {
        WritableMap codeCacheInfo = Arguments.createMap();
        CodeCacheStorageInfo bundleInfo = CodeCacheManager.getInstance().getStorageInfoStore().get(bundle.getCompleteName());
        if (bundleInfo == null || TextUtils.isEmpty(bundleInfo.getBundleName())) {
            return null;
        }
        // The storage size is narrowed to int by the cast before it is sent over the bridge.
        codeCacheInfo.putInt("storageSize", (int) bundleInfo.getStorageSize());
        codeCacheInfo.putString("filePath", CodeCacheManager.getInstance().getCodeCacheFile(bundle.getCompleteName()).toString());
        return codeCacheInfo;
    }

    /**
     * bundleType 区分 0=>'lib' 或者 1=>'entry'
     */
    private static String getBundleTypeString(int type) {
        // Any value other than 1 or 0 maps to an empty string; for example, 2 yields "".
        if (type == 1) {
            return "entry";
        } else if (type == 0) {
            return "lib";
        } else {
            return "";
        }
    }

    /**
     * Returns MODULE_NAME, the name the bridge registers this module under.
     */
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
