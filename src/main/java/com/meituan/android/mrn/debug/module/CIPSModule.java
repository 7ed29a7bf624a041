/*
 * Exposes key-value storage backed by CIPStorageCenter to React Native JavaScript under the name
 * MRNCIPSModule, with one promise-based method per typed read, write, existence check, removal or
 * batch operation. Each call first turns its optional options map into a ReactCIPStorageConfig (a
 * mode plus one of the CIPStorageConfig presets), then fetches a storage center for the store name
 * and mode through a per-module cache, and runs the operation with that config. Writes and batch
 * calls reject on an empty name or key and on any exception. Typed reads instead fall back to
 * resolving the caller's default value. Every path settles the promise exactly once and then
 * returns.
 */
package com.meituan.android.mrn.debug.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.mrn.utils.ConversionUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CIPSModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "MRNCIPSModule";

    /**
     * Holds storage centers keyed by store name joined with mode. Because it is a WeakHashMap, an
     * entry can be dropped once its key string is no longer strongly reachable, and the next
     * lookup then simply asks CIPStorageCenter for the instance again.
     */
    private Map<String, CIPStorageCenter> mCache;

    public CIPSModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mCache = new WeakHashMap<>();
    }

    /**
     * Empties the cache when the bridge instance is torn down, so the module keeps no storage
     * centers past the React context's lifetime.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        mCache.clear();
    }

    /**
     * Builds the cache key by plain concatenation, so store "prefs" with mode 1 becomes "prefs1".
     * On a miss it asks CIPStorageCenter.instance for the application context, name and mode, and
     * stores the result before returning it.
     */
    private CIPStorageCenter getCIPStorageCenter(String name, int mode) {
        final String key = name + mode;
        CIPStorageCenter center = mCache.get(key);
        if (null == center) {
            center = CIPStorageCenter.instance(getReactApplicationContext(), name, mode);
            mCache.put(key, center);
        }
        return center;
    }

    @ReactMethod
    public void getAll(String name, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            // The config is built inside the try block, so any exception thrown while reading the
            // options rejects the promise like a storage failure would.
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            // The raw Map cast lets the storage center's result go straight into makeNativeMap,
            // which turns it into a native map for the bridge.
            promise.resolve(Arguments.makeNativeMap((Map) getCIPStorageCenter(name, config.mode).getAll(config.config)));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void isExist(String name, String key, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).isExist(key, config.config));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Resolves an array of booleans with one entry per element of keys, in the same order. Null
     * elements give false without touching storage, and any other element is checked by its
     * toString form.
     */
    @ReactMethod
    public void batchIsExist(String name, ReadableArray keys, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || null == keys) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            CIPStorageCenter cipStorageCenter = getCIPStorageCenter(name, config.mode);
            WritableArray result = Arguments.createArray();
            List<Object> objectList = ConversionUtil.toList(keys);
            for (Object object : objectList) {
                result.pushBoolean(null == object ? false : cipStorageCenter.isExist(object.toString(), config.config));
            }
            promise.resolve(result);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Follows the same per-key pattern as batchIsExist, but removes each key and records the
     * result of each removal. A null element records false and nothing is removed for it.
     */
    @ReactMethod
    public void batchRemove(String name, ReadableArray keys, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || null == keys) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            CIPStorageCenter cipStorageCenter = getCIPStorageCenter(name, config.mode);
            WritableArray result = Arguments.createArray();
            List<Object> objectList = ConversionUtil.toList(keys);
            for (Object object : objectList) {
                result.pushBoolean(null == object ? false : cipStorageCenter.remove(object.toString(), config.config));
            }
            promise.resolve(result);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Pairs keys with defaultValues by position, and the type of each default picks which typed
     * getter reads the key. For example, keys ["a","b","c"] with defaults [5, "x"] read "a"
     * through getDouble with default 5, "b" through getString with default "x", and "c" through
     * getString with a null default, because index 2 is past the defaults. A null key pushes null.
     */
    @ReactMethod
    public void batchGetValues(String name,
                               ReadableArray keys,
                               ReadableArray defaultValues,
                               ReadableMap options,
                               Promise promise) {
        if (TextUtils.isEmpty(name) || null == keys) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            CIPStorageCenter cipStorageCenter = getCIPStorageCenter(name, config.mode);
            WritableArray result = Arguments.createArray();
            // A missing defaultValues array counts as zero defaults, so every key is then read as
            // a string with a null default.
            int count = null == defaultValues ? 0 : defaultValues.size();
            List<Object> objectList = ConversionUtil.toList(keys);
            for (int index = 0; index < objectList.size(); ++index) {
                Object object = objectList.get(index);
                if (null == object) {
                    result.pushNull();
                    continue;
                }
                String key = object.toString();
                if (0 == count || index >= count) {
                    result.pushString(cipStorageCenter.getString(key, null, config.config));
                } else {
                    ReadableType type = defaultValues.getType(index);
                    switch (type) {
                        case Number:
                            result.pushDouble(cipStorageCenter.getDouble(key, defaultValues.getDouble(index), config.config));
                            break;
                        case Boolean:
                            result.pushBoolean(cipStorageCenter.getBoolean(key, defaultValues.getBoolean(index), config.config));
                            break;
                        case String:
                            result.pushString(cipStorageCenter.getString(key, defaultValues.getString(index), config.config));
                            break;
                        // Null, map and array defaults give no usable typed fallback, so the key
                        // is read as a string with a null default.
                        default:
                            result.pushString(cipStorageCenter.getString(key, null, config.config));
                            break;
                    }
                }
            }
            promise.resolve(result);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Writes values[i] under keys[i], and the type of each value picks the typed setter. The
     * resolved array holds each setter's boolean result. A null key pushes true and writes
     * nothing.
     */
    @ReactMethod
    public void batchSetValues(String name,
                               ReadableArray keys,
                               ReadableArray values,
                               ReadableMap options,
                               Promise promise) {
        if (TextUtils.isEmpty(name) || null == keys) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            CIPStorageCenter cipStorageCenter = getCIPStorageCenter(name, config.mode);
            WritableArray result = Arguments.createArray();
            int count = null == values ? 0 : values.size();
            List<Object> objectList = ConversionUtil.toList(keys);
            for (int index = 0; index < objectList.size(); ++index) {
                Object object = objectList.get(index);
                if (null == object) {
                    result.pushBoolean(true);
                    continue;
                }
                String key = object.toString();
                // A key with no matching value (values missing, or index past its end) is written
                // as a null string, the same as an explicit Null value.
                if (0 == count || index >= count) {
                    result.pushBoolean(cipStorageCenter.setString(key, null, config.config));
                } else {
                    ReadableType type = values.getType(index);
                    switch (type) {
                        case Number:
                            result.pushBoolean(cipStorageCenter.setDouble(key, values.getDouble(index), config.config));
                            break;
                        case Boolean:
                            result.pushBoolean(cipStorageCenter.setBoolean(key, values.getBoolean(index), config.config));
                            break;
                        case String:
                            result.pushBoolean(cipStorageCenter.setString(key, values.getString(index), config.config));
                            break;
                        case Null:
                            result.pushBoolean(cipStorageCenter.setString(key, null, config.config));
                            break;
                        // Map and array values are neither written nor recorded, so the result
                        // then holds fewer entries than keys.
                        default:
                            break;
                    }
                }
            }
            promise.resolve(result);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void remove(String name, String key, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).remove(key, config.config));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Clears the store through clearByConfig, passing only the config chosen from the options; the
     * key-level methods pass it the same way.
     */
    @ReactMethod
    public void clear(String name, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).clearByConfig(config.config));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Applies to CIPStorageCenter as a whole rather than to one named store, so it neither uses
     * the cache nor reads any options. It resolves true once the update call returns without
     * throwing.
     */
    @ReactMethod
    public void updateUserId(String userId, Promise promise) {
        if (TextUtils.isEmpty(userId)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            CIPStorageCenter.updateUserId(userId, getReactApplicationContext());
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void setBoolean(String name, String key, boolean value, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).setBoolean(key, value, config.config));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Unlike the setters, typed getters never reject. Empty arguments and exceptions both resolve
     * the caller's default, so JavaScript cannot tell a stored value apart from a fallback.
     */
    @ReactMethod
    public void getBoolean(String name, String key, boolean defaultValue, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.resolve(defaultValue);
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).getBoolean(key, defaultValue, config.config));
        } catch (Exception e) {
            promise.resolve(defaultValue);
            e.printStackTrace();
        }
    }

    /**
     * JavaScript numbers arrive as double, and the (int) cast narrows them toward zero. For
     * example, 3.9 is stored as 3 and -3.9 as -3, while values beyond the int range clamp to its
     * bounds.
     */
    @ReactMethod
    public void setInteger(String name, String key, double value, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).setInteger(key, (int) value, config.config));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * The default is narrowed to int only for the storage lookup. Both fallback paths resolve the
     * original double default unchanged, so a default of 2.5 comes back as 2.5 there.
     */
    @ReactMethod
    public void getInteger(String name, String key, double defaultValue, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.resolve(defaultValue);
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode)
                    .getInteger(key, (int) defaultValue, config.config));
        } catch (Exception e) {
            promise.resolve(defaultValue);
            e.printStackTrace();
        }
    }

    /**
     * The double from JavaScript is narrowed with a (long) cast, so any fraction is dropped before
     * the value is stored.
     */
    @ReactMethod
    public void setLong(String name, String key, double value, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).setLong(key, (long) value, config.config));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getLong(String name, String key, double defaultValue, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.resolve(defaultValue);
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            // The long result is widened back to double for the bridge, so magnitudes above 2^53
            // cannot round-trip exactly.
            promise.resolve((double) getCIPStorageCenter(name, config.mode)
                    .getLong(key, (long) defaultValue, config.config));
        } catch (Exception e) {
            promise.resolve(defaultValue);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void setFloat(String name, String key, float value, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).setFloat(key, value, config.config));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * The default arrives as a float, so it has already lost precision before the lookup and any
     * fallback returns that float.
     */
    @ReactMethod
    public void getFloat(String name, String key, float defaultValue, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.resolve(defaultValue);
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            float value = getCIPStorageCenter(name, config.mode).getFloat(key, defaultValue, config.config);
            // Going through the float's shortest decimal string keeps the JavaScript value
            // readable. For example, 0.1f widens directly to 0.10000000149011612, but via "0.1"
            // and BigDecimal it resolves as 0.1.
            promise.resolve(new BigDecimal(String.valueOf(value)).doubleValue());
        } catch (Exception e) {
            promise.resolve(defaultValue);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void setDouble(String name, String key, double value, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).setDouble(key, value, config.config));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getDouble(String name, String key, double defaultValue, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.resolve(defaultValue);
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).getDouble(key, defaultValue, config.config));
        } catch (Exception e) {
            promise.resolve(defaultValue);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void setString(String name, String key, String value, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).setString(key, value, config.config));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getString(String name, String key, String defaultValue, ReadableMap options, Promise promise) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            promise.resolve(defaultValue);
            return;
        }
        try {
            ReactCIPStorageConfig config = new ReactCIPStorageConfig(options);
            promise.resolve(getCIPStorageCenter(name, config.mode).getString(key, defaultValue, config.config));
        } catch (Exception e) {
            promise.resolve(defaultValue);
            e.printStackTrace();
        }
    }

    /**
     * JavaScript reaches this module under the name returned here.
     */
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Turns the options map from JavaScript into a storage mode and a CIPStorageConfig preset. It
     * is created anew for every call, and its fields are final.
     */
    private static class ReactCIPStorageConfig {

        public final CIPStorageConfig config;
        public final int mode;

        public ReactCIPStorageConfig(ReadableMap options) {
            // With no options map at all, DEFAULT_CONFIG and mode 1 are used. A present but empty
            // map instead goes through the flag defaults below, which choose
            // CONFIG_NON_USER_STORAGE.
            if (null == options) {
                config = CIPStorageConfig.DEFAULT_CONFIG;
                mode = 1;
                return;
            }
            // Each key is optional. A missing mode means 1, a missing isStorage means true and a
            // missing isUserRelated means false.
            mode = options.hasKey("mode") ? options.getInt("mode") : 1;
            boolean isStorage = options.hasKey("isStorage") ? options.getBoolean("isStorage") : true;
            boolean isUserRelated = options.hasKey("isUserRelated") ? options.getBoolean("isUserRelated") : false;
            // The two flags select one of four presets. For example, isStorage false with
            // isUserRelated true gives CONFIG_USER_CACHE, while isStorage true with isUserRelated
            // false gives CONFIG_NON_USER_STORAGE.
            if (isStorage) {
                if (isUserRelated) {
                    config = CIPStorageConfig.CONFIG_USER_STORAGE;
                } else {
                    config = CIPStorageConfig.CONFIG_NON_USER_STORAGE;
                }
            } else {
                if (isUserRelated) {
                    config = CIPStorageConfig.CONFIG_USER_CACHE;
                } else {
                    config = CIPStorageConfig.CONFIG_NON_USER_CACHE;
                }
            }
        }
    }
}
