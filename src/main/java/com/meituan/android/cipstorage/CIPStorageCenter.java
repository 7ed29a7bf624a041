/*
 * Hands out one storage center per channel name, cached in a static map. Each center reads and
 * writes typed values in SharedPreferences files named from the channel, the configuration's
 * directory name and, for user-related configurations, the current user id. Static helpers build
 * file paths in the same channel, configuration and user layout under the private or external
 * directories, creating parent folders. Every write commits synchronously and then tells the
 * registered change listeners. Async object calls share one background thread and report on the
 * main thread. updateUserId switches the user for every channel at once.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's key-value and file storage, in channels: each channel keeps its values apart for every
 * CIPStorageConfig (a SharedPreferences file each; user-related ones under the current user id),
 * and hands out file paths under the app's files, cache or external directory.
 */
public class CIPStorageCenter implements ICIPStorageOperator {
    /**
     * Picks the SharedPreferences mode in prefs. MODE_MULTI_PROCESS lets a file changed by another
     * process be reloaded when it is opened again.
     */
    public static final int MODE_SINGLE_PROCESS = 0;
    public static final int MODE_MULTI_PROCESS = 1;
    /**
     * Both RN accessors use this one channel, so they return the same instance.
     */
    private static final String RN_CHANNEL = "mrn_default";
    /**
     * User segment used when no user is set or updateUserId receives an empty id.
     */
    private static final String USER_DEFAULT = "default";
    /**
     * The concurrent map plus the double-checked lock in instance keep one center per channel.
     */
    private static final Map<String, CIPStorageCenter> INSTANCES = new ConcurrentHashMap<>();
    /**
     * A single thread runs async requests in submission order, so an async write followed by an
     * async read of the same key sees the written value.
     */
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor();
    /**
     * Volatile so that a switch on one thread is seen by prefs and channelFile on others. It is
     * read on every call, never cached.
     */
    private static volatile String userId = USER_DEFAULT;

    private final Context context;
    private final String channel;
    private final int mode;
    /**
     * Copy-on-write, so commit can iterate while listeners register or unregister on other
     * threads.
     */
    private final List<ICIPStorageChangeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Batch-style writes on a storage center: each call writes at once (CIPStorageCenterEditor).
     */
    public interface Editor {
        Editor setBoolean(String key, boolean value);

        Editor setBoolean(String key, boolean value, CIPStorageConfig configuration);

        Editor setInteger(String key, int value);

        Editor setInteger(String key, int value, CIPStorageConfig configuration);

        Editor setLong(String key, long value);

        Editor setLong(String key, long value, CIPStorageConfig configuration);

        Editor setFloat(String key, float value);

        Editor setFloat(String key, float value, CIPStorageConfig configuration);

        Editor setDouble(String key, double value);

        Editor setDouble(String key, double value, CIPStorageConfig configuration);

        Editor setString(String key, String value);

        Editor setString(String key, String value, CIPStorageConfig configuration);

        Editor setStringSet(String key, Set<String> values);

        Editor setStringSet(String key, Set<String> value, CIPStorageConfig configuration);

        Editor remove(String key);

        Editor remove(String key, CIPStorageConfig configuration);

        Editor clearByDefaultConfig();

        Editor clearByConfig(CIPStorageConfig configuration);

        Editor removeStorageObject();

        Editor removeCacheObject();

        Editor removeUserData();

        Editor removeNonUserObject();

        Editor removeChannelObject();
    }

    private CIPStorageCenter(Context context, String channel, int mode) {
        // The application context is kept because the instance lives in a static map for the whole
        // process.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.channel = channel;
        this.mode = mode;
    }

    /**
     * Uses single-process mode.
     */
    public static CIPStorageCenter instance(Context context, String channel) {
        return instance(context, channel, MODE_SINGLE_PROCESS);
    }

    /** One storage center per channel; the first call's mode holds for the channel. */
    public static CIPStorageCenter instance(Context context, String channel, int mode) {
        // Checked on every call, even when the channel already exists.
        if (context == null || TextUtils.isEmpty(channel)) {
            throw new IllegalArgumentException("context and channel are required");
        }
        // First lookup without the lock. The second lookup inside the lock stops two threads that
        // both missed from creating two centers.
        CIPStorageCenter center = INSTANCES.get(channel);
        if (center == null) {
            synchronized (INSTANCES) {
                center = INSTANCES.get(channel);
                if (center == null) {
                    center = new CIPStorageCenter(context, channel, mode);
                    INSTANCES.put(channel, center);
                }
            }
        }
        return center;
    }

    public static CIPStorageCenter getRNCIPStorageCenter(Context context) {
        return instance(context, RN_CHANNEL);
    }

    public static CIPStorageCenter getMRNCIPStorageCenter(Context context) {
        return instance(context, RN_CHANNEL);
    }

    /** Switches the user whose user-related values and files are read and written from now on. */
    public static void updateUserId(String newUserId, Context context) {
        // Affects every channel. Data of the previous user is left as it is; only which file or
        // folder is opened changes. A null or empty id returns to the default user.
        userId = TextUtils.isEmpty(newUserId) ? USER_DEFAULT : newUserId;
    }

    public static File requestFilePath(Context context, String channel, String name) {
        // Uses DEFAULT_CONFIG.
        return requestFilePath(context, channel, name, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /** A file of the channel in the app's private files (or cache) directory; its folder exists. */
    public static File requestFilePath(Context context, String channel, String name, CIPStorageConfig config) {
        // config.cache picks the cache directory, which the system may clear, instead of the files
        // directory.
        File root = config.cache ? context.getCacheDir() : context.getFilesDir();
        return channelFile(root, channel, name, config);
    }

    public static File requestExternalFilePath(Context context, String channel, String name) {
        return requestExternalFilePath(context, channel, name, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /** As requestFilePath, on external storage; falls back to the private directory without it. */
    public static File requestExternalFilePath(Context context, String channel, String name, CIPStorageConfig config) {
        // A null external directory means external storage is unavailable, which triggers the
        // private fallback.
        File root = config.cache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        if (root == null) {
            return requestFilePath(context, channel, name, config);
        }
        return channelFile(root, channel, name, config);
    }

    /** A directory under this channel's files (or cache); made now only when create is set. */
    public File directoryPathWithSubDirectory(String subDirectory, boolean create, CIPStorageConfig config) {
        // requestFilePath already made the parent folder. The subdirectory itself exists only if
        // create is set or it was made before.
        File dir = requestFilePath(context, channel, subDirectory, config);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File channelFile(File root, String channel, String name, CIPStorageConfig config) {
        // Layout: root, the common storage dir, the config dir, then for user-related configs the
        // user dir and userId, then the channel, then name. For example, user 42 and channel c put
        // f under .../42/c/f.
        File dir = new File(root, CIPConstant.ROOT_DIR_COMMONSTORAGE + File.separator + config.dirName());
        if (config.userRelated) {
            dir = new File(dir, CIPConstant.DIR_USER_RELATED_DEFAULT + File.separator + userId);
        }
        dir = new File(dir, channel);
        // An empty or null name returns the channel directory itself and creates it. Otherwise
        // only the file's parent is created, never the file. A name with slashes gets its inner
        // folders made too.
        File file = TextUtils.isEmpty(name) ? dir : new File(dir, name);
        File parent = TextUtils.isEmpty(name) ? dir : file.getParentFile();
        // mkdirs failures are not reported; the path is returned anyway.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    private SharedPreferences prefs(CIPStorageConfig config) {
        // One file per channel, configuration and, when user-related, user. For example, channel c
        // and user 42 give cips_c_<dirName>_42. Because the user id is read on each call, a switch
        // applies from the next read or write.
        String name = "cips_" + channel + "_" + config.dirName() + (config.userRelated ? "_" + userId : "");
        return context.getSharedPreferences(name, mode == MODE_MULTI_PROCESS ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    private boolean commit(SharedPreferences.Editor editor, String key, CIPStorageConfig config) {
        // commit blocks until the write reaches disk and returns whether it succeeded.
        boolean ok = editor.commit();
        // Listeners are called after every commit whatever its result. They receive the key and
        // configuration, not the value.
        for (ICIPStorageChangeListener listener : listeners) {
            listener.onStorageChanged(channel, config, key);
        }
        return ok;
    }

    private static CIPStorageConfig orDefault(CIPStorageConfig config) {
        // Lets every method accept null as the default configuration.
        return config == null ? CIPStorageConfig.DEFAULT_CONFIG : config;
    }

    public boolean setInteger(String key, int value, CIPStorageConfig config) {
        config = orDefault(config);
        return commit(prefs(config).edit().putInt(key, value), key, config);
    }

    public int getInteger(String key, int defaultValue, CIPStorageConfig config) {
        try {
            // A key stored under another type makes the getter throw ClassCastException. That case
            // returns the default, so typed reads do not fail on a mismatch.
            return prefs(orDefault(config)).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setFloat(String key, float value, CIPStorageConfig config) {
        config = orDefault(config);
        return commit(prefs(config).edit().putFloat(key, value), key, config);
    }

    public float getFloat(String key, float defaultValue, CIPStorageConfig config) {
        try {
            return prefs(orDefault(config)).getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setBoolean(String key, boolean value, CIPStorageConfig config) {
        config = orDefault(config);
        return commit(prefs(config).edit().putBoolean(key, value), key, config);
    }

    public boolean getBoolean(String key, boolean defaultValue, CIPStorageConfig config) {
        try {
            return prefs(orDefault(config)).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** Doubles keep every bit: they are stored as the long of the same bits. */
    public boolean setDouble(String key, double value, CIPStorageConfig config) {
        config = orDefault(config);
        return commit(prefs(config).edit().putLong(key, Double.doubleToRawLongBits(value)), key, config);
    }

    public double getDouble(String key, double defaultValue, CIPStorageConfig config) {
        SharedPreferences prefs = prefs(orDefault(config));
        try {
            // The default comes back only for an absent key. A present key is read as a long and
            // turned back into the same bits, so a value stored by setLong, such as 1L, reads as
            // 4.9E-324.
            return prefs.contains(key) ? Double.longBitsToDouble(prefs.getLong(key, 0)) : defaultValue;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setLong(String key, long value, CIPStorageConfig config) {
        config = orDefault(config);
        return commit(prefs(config).edit().putLong(key, value), key, config);
    }

    public long getLong(String key, long defaultValue, CIPStorageConfig config) {
        try {
            return prefs(orDefault(config)).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setString(String key, String value, CIPStorageConfig config) {
        config = orDefault(config);
        return commit(prefs(config).edit().putString(key, value), key, config);
    }

    public String getString(String key, String defaultValue, CIPStorageConfig config) {
        try {
            return prefs(orDefault(config)).getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setBytes(String key, byte[] value, CIPStorageConfig config) {
        // Stored as NO_WRAP Base64 text, so getString on the same key returns that text. A null
        // array stores a null string, which removes the key.
        return setString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP), config);
    }

    public byte[] getBytes(String key, byte[] defaultValue, CIPStorageConfig config) {
        String value = getString(key, null, config);
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return value == null ? defaultValue : Base64.decode(value, Base64.NO_WRAP);
    }

    public boolean setStringSet(String key, Set<String> value, CIPStorageConfig config) {
        config = orDefault(config);
        // The set is copied first, so later changes to the caller's set do not reach the stored
        // value. A null set removes the key.
        return commit(prefs(config).edit().putStringSet(key, value == null ? null : new HashSet<>(value)), key, config);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue, CIPStorageConfig config) {
        try {
            return prefs(orDefault(config)).getStringSet(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public <T> boolean setObject(String key, T obj, ICIPSerializer<T> strategy, CIPStorageConfig config) {
        // Objects are kept as the serializer's string under the key. A null object removes the key
        // without calling the serializer.
        return setString(key, obj == null ? null : strategy.serializeAsString(obj), config);
    }

    public <T> T getObject(String key, ICIPSerializer<T> strategy, CIPStorageConfig config) {
        String data = getString(key, null, config);
        // An absent key gives null without calling the serializer.
        return data == null ? null : strategy.deserializeFromString(data);
    }

    public Map<String, ?> getAll(CIPStorageConfig config) {
        // Returns every entry of this configuration's file for the current user. Doubles appear as
        // their long bits and byte arrays as Base64 text.
        return prefs(orDefault(config)).getAll();
    }

    public boolean isExist(String key, CIPStorageConfig config) {
        return prefs(orDefault(config)).contains(key);
    }

    public boolean remove(String key, CIPStorageConfig config) {
        config = orDefault(config);
        return commit(prefs(config).edit().remove(key), key, config);
    }

    public boolean removeAll(CIPStorageConfig config) {
        config = orDefault(config);
        // Clears only this configuration's file for the current user. Listeners get onAllRemoved
        // instead of per-key events.
        boolean ok = prefs(config).edit().clear().commit();
        for (ICIPStorageChangeListener listener : listeners) {
            listener.onAllRemoved(channel, config);
        }
        return ok;
    }

    @Override
    public boolean setInteger(String key, int value) {
        // The short forms pass a null configuration, which orDefault turns into DEFAULT_CONFIG.
        return setInteger(key, value, null);
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        return getInteger(key, defaultValue, null);
    }

    @Override
    public boolean setFloat(String key, float value) {
        return setFloat(key, value, null);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return getFloat(key, defaultValue, null);
    }

    @Override
    public boolean setBoolean(String key, boolean value) {
        return setBoolean(key, value, null);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue, null);
    }

    @Override
    public boolean setDouble(String key, double value) {
        return setDouble(key, value, null);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return getDouble(key, defaultValue, null);
    }

    @Override
    public boolean setLong(String key, long value) {
        return setLong(key, value, null);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return getLong(key, defaultValue, null);
    }

    @Override
    public boolean setString(String key, String value) {
        return setString(key, value, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return getString(key, defaultValue, null);
    }

    @Override
    public boolean setBytes(String key, byte[] value) {
        return setBytes(key, value, null);
    }

    @Override
    public byte[] getBytes(String key, byte[] defaultValue) {
        return getBytes(key, defaultValue, null);
    }

    @Override
    public boolean setStringSet(String key, Set<String> value) {
        return setStringSet(key, value, null);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return getStringSet(key, defaultValue, null);
    }

    @Override
    public Map<String, ?> getAll() {
        return getAll(null);
    }

    @Override
    public boolean isExist(String key) {
        return isExist(key, null);
    }

    @Override
    public boolean remove(String key) {
        return remove(key, null);
    }

    @Override
    public boolean removeAll() {
        return removeAll(null);
    }

    @Override
    public <T> boolean setObject(String key, T obj, ICIPSerializer<T> strategy) {
        return setObject(key, obj, strategy, null);
    }

    @Override
    public <T> T getObject(String key, ICIPSerializer<T> strategy) {
        return getObject(key, strategy, null);
    }

    /** Writes in the background; the listener hears of it on the main thread. */
    @Override
    public <T> void setObjectAsync(String key, T obj, ICIPSerializer<T> strategy, ICIPStorageHandleListener<T> callback) {
        // Runs on the shared single thread, so async calls from every channel complete one at a
        // time, in order.
        ASYNC.execute(() -> {
            boolean ok;
            String msg = null;
            // A RuntimeException from the serializer or storage becomes a false result with its
            // text as the message, instead of ending the task.
            try {
                ok = setObject(key, obj, strategy);
            } catch (RuntimeException e) {
                ok = false;
                msg = e.toString();
            }
            // Without a callback the write still happens; nothing is reported.
            if (callback != null) {
                boolean result = ok;
                String message = msg;
                // Reports DEFAULT_CONFIG, the configuration the short setObject form used. Locals
                // are copied into effectively final variables so the lambda can capture them.
                new Handler(Looper.getMainLooper()).post(() -> callback.onSetFinish(result, key, CIPStorageConfig.DEFAULT_CONFIG, message));
            }
        });
    }

    /** Reads in the background; the listener gets the value on the main thread. */
    @Override
    public <T> void getObjectAsync(String key, ICIPSerializer<T> strategy, ICIPStorageHandleListener<T> callback) {
        ASYNC.execute(() -> {
            T value = null;
            // Starts as success, so a missing key reports success with a null value.
            boolean ok = true;
            String msg = null;
            try {
                value = getObject(key, strategy);
            } catch (RuntimeException e) {
                ok = false;
                msg = e.toString();
            }
            if (callback != null) {
                T result = value;
                boolean success = ok;
                String message = msg;
                new Handler(Looper.getMainLooper()).post(() -> callback.onGetFinish(success, key, CIPStorageConfig.DEFAULT_CONFIG, message, result));
            }
        });
    }

    @Override
    public void registerOnCIPStorageListener(ICIPStorageChangeListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears each change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterOnCIPStorageListener(ICIPStorageChangeListener listener) {
        listeners.remove(listener);
    }

    public void clearByDefaultConfig() {
        // Clears values only; unlike the remove methods below, it leaves files in place.
        removeAll(CIPStorageConfig.DEFAULT_CONFIG);
    }

    public boolean clearByConfig(CIPStorageConfig config) {
        return removeAll(config);
    }

    /** Removes the channel's values and files of the given configurations. */
    private void removeObjects(CIPStorageConfig... configs) {
        // For each configuration, clears the current user's values, then deletes the channel's
        // private and external directories. The path lookups create those directories just before
        // they are deleted.
        for (CIPStorageConfig config : configs) {
            removeAll(config);
            deleteRecursively(requestFilePath(context, channel, null, config));
            // With no external storage this resolves to the private directory just deleted, so the
            // second delete finds nothing.
            File external = requestExternalFilePath(context, channel, null, config);
            deleteRecursively(external);
        }
    }

    private static void deleteRecursively(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Delete results are ignored, so anything that cannot be deleted stays.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public void removeStorageObject() {
        // User-related configurations touch only the current user's values and folders. Other
        // users' data stays.
        removeObjects(CIPStorageConfig.CONFIG_NON_USER_STORAGE, CIPStorageConfig.CONFIG_USER_STORAGE);
    }

    public void removeCacheObject() {
        removeObjects(CIPStorageConfig.CONFIG_NON_USER_CACHE, CIPStorageConfig.CONFIG_USER_CACHE);
    }

    public void removeUserData() {
        // Clears only the user that updateUserId last selected, across storage and cache.
        removeObjects(CIPStorageConfig.CONFIG_USER_STORAGE, CIPStorageConfig.CONFIG_USER_CACHE);
    }

    public void removeNonUserObject() {
        removeObjects(CIPStorageConfig.CONFIG_NON_USER_STORAGE, CIPStorageConfig.CONFIG_NON_USER_CACHE);
    }

    public void removeChannelObject() {
        removeObjects(CIPStorageConfig.CONFIG_NON_USER_STORAGE, CIPStorageConfig.CONFIG_NON_USER_CACHE,
                CIPStorageConfig.CONFIG_USER_STORAGE, CIPStorageConfig.CONFIG_USER_CACHE);
    }
}
