/*
 * Reads and writes push values by building a content URI per key and calling the ContentResolver,
 * which sends every process to the same provider.
 */
package com.dianping.base.push.pushservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The push preferences, read and written through {@link PreferencesContentProvider} so that every
 * process of the app sees the same values.
 */
public class PushPrefs {

    private static final String NAME = "dppush";

    private static volatile PushPrefs instance;

    private final Context context;

    private PushPrefs(Context context) {
        this.context = context;
    }

    /** One per application context. */
    public static PushPrefs getInstance(Context context) {
        Context app = context.getApplicationContext();
        PushPrefs current = instance;
        // The instance is rebuilt when a different application context arrives; the second check
        // under the lock keeps two threads from building separate instances.
        if (current == null || current.context != app) {
            synchronized (PushPrefs.class) {
                if (instance == null || instance.context != app) {
                    instance = new PushPrefs(app);
                }
                current = instance;
            }
        }
        return current;
    }

    private Uri uri(String key) {
        // The authority is the package name plus ".dppush" and the path is "string"; the file name
        // and the key go in as query parameters.
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".dppush").appendPath("string")
                .appendQueryParameter("name", NAME).appendQueryParameter("key", key).build();
    }

    public String getString(String key, String defValue) {
        // The default is also passed in the URI. A null cursor or an empty result gives the
        // default here too, and try-with-resources closes the cursor.
        Uri uri = uri(key).buildUpon().appendQueryParameter("defValue", defValue).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : defValue;
        }
    }

    public void setString(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        context.getContentResolver().insert(uri(key), values);
    }
}
