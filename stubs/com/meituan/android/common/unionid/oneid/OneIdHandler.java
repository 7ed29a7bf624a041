/*
 * Stand-in for the unified device id SDK (OneId). The SDK's server assigns the id; here the
 * device makes one random id on first use and keeps it in its preferences, so the id stays the
 * same across starts.
 */
package com.meituan.android.common.unionid.oneid;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;

import java.util.UUID;

public final class OneIdHandler {

    private static final String PREFS = "oneid";
    private static final String KEY = "oneid";
    private static volatile OneIdHandler sInstance;

    private final Context context;
    private volatile String oneId;

    private OneIdHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static OneIdHandler getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OneIdHandler.class) {
                if (sInstance == null) {
                    sInstance = new OneIdHandler(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Loads the id, making and storing it on first use.
     */
    public synchronized void init() {
        if (oneId != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        if (stored == null) {
            stored = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, stored).apply();
        }
        oneId = stored;
    }

    public void getOneId(IOneIdCallback callback) {
        init();
        if (callback != null) {
            callback.call(oneId);
        }
    }
}
