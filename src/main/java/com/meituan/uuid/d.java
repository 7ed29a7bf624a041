/*
 * Keeps one shared instance, reached through a(), and a UUID stored in preferences that b makes on
 * first use. It also keeps two listener lists, which b notifies only when it makes a new value.
 * a(Context) instead returns the statistics union id and ignores its argument.
 */
package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's UUID: made once on first request and kept in the app's preferences, so the same
 * value is answered for the life of the install. a() gives the shared instance.
 */
public class d {
    private static final String PREFS = "mt_uuid";
    private static final String KEY_UUID = "uuid";
    private static final d INSTANCE = new d();
    private final List<l> uuidListeners = new CopyOnWriteArrayList<>();
    private final List<i> changeListeners = new CopyOnWriteArrayList<>();

    public static d a() {
        return INSTANCE;
    }

    /** The union id that ties this install's reports together. */
    public String a(Context context) {
        return com.meituan.android.common.statistics.Statistics.getUnionId();
    }

    /** The UUID, made and stored on the first call. */
    public synchronized String b(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            // randomUUID gives 36 characters that include four hyphens. Removing the hyphens and
            // upper-casing leaves 32 hex characters, so "a1b2...-..." becomes "A1B2...".
            uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a later call in this process reads the stored value.
            prefs.edit().putString(KEY_UUID, uuid).apply();
            // Listeners run on the calling thread while the lock is held. CopyOnWriteArrayList
            // iterates a snapshot, so a listener added during this loop is not called this round.
            for (l listener : uuidListeners) {
                listener.notify(context, uuid);
            }
            for (i listener : changeListeners) {
                listener.notifyChanged("", uuid);
            }
        }
        return uuid;
    }

    /** Registers a listener told the UUID when it is made. */
    public void a(l listener) {
        // A null listener is ignored, and a listener added twice is notified twice.
        if (listener != null) {
            uuidListeners.add(listener);
        }
    }

    /** Registers a listener told when the UUID takes a new value. */
    public void a(i listener) {
        if (listener != null) {
            changeListeners.add(listener);
        }
    }
}
