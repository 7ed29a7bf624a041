package com.dianping.imagemanager.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dianping.imagemanager.image.cache.memory.MemoryCache2;
import com.dianping.imagemanager.utils.BitmapStats;
import com.dianping.imagemanager.utils.CacheConfig;
import com.dianping.imagemanager.utils.CacheStatsReporter;

/**
 * The image library's settings, read from its preferences under the keys of the online config
 * (DynamicConfigHelper's fields); missing keys keep the defaults written there.
 */
public class ImageConfig2 {

    private static final String PREFERENCES = "dpimageconfig";

    private static final ImageConfig2 INSTANCE = new ImageConfig2();

    public Context context;
    public int connectTimeout = 15000;
    public int readTimeout = 15000;
    public int autoDiagnoseThreshold = 10;
    public boolean externalStorageAvailable;

    private SharedPreferences preferences;
    private CacheConfig cacheSettings = new CacheConfig(32);
    private boolean memoryCacheEnabled = true;

    public static ImageConfig2 getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the settings, sets up the memory cache and, when the config asks for it, measures the
     * largest texture and schedules the cache statistics report.
     */
    public synchronized void init(Context context) {
        if (this.context != null || context == null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        connectTimeout = preferences.getInt("networkConnectTimeout", connectTimeout);
        readTimeout = preferences.getInt("networkReadTimeout", readTimeout);
        autoDiagnoseThreshold = preferences.getInt("autoDiagnoseThreshold", autoDiagnoseThreshold);
        // 1 is the single, 2 the dual memory cache; 0 turns the memory cache off
        memoryCacheEnabled = preferences.getInt("memCacheWorkMode", 2) > 0;
        cacheSettings = new CacheConfig(preferences.getInt("lruSizeDenominator", 32));
        externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && this.context.getExternalCacheDir() != null;
        MemoryCache2.getInstance().init(this.context, cacheSettings);
        boolean monitorTexture = preferences.getBoolean("monitorMaxTextureSize", false);
        boolean monitorStorage = preferences.getBoolean("monitorExternalStorageAvailable", false);
        if (monitorTexture) {
            BitmapStats.detectMaxTextureSize();
        }
        if (monitorTexture || monitorStorage) {
            new CacheStatsReporter().scheduleReport(monitorTexture, monitorStorage, true);
        }
    }

    /**
     * Null until init.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public CacheConfig getCacheSettings() {
        return cacheSettings;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    /**
     * A bitmap this wide or high is not held to the requested size: the device's largest texture,
     * or 4096 until it is known.
     */
    public int getLargeImageThreshold() {
        return BitmapStats.maxTextureSizeDetected && BitmapStats.maxTextureSize > 0 ? BitmapStats.maxTextureSize : 4096;
    }
}
