/*
 * A lazily created, process-wide helper over one table keyed by URL. put inserts a row or
 * overwrites an existing one, get reads a row back into a SourceInfo, and release closes the
 * database. getInstance and releaseDatabase both synchronize on the class, so a release followed
 * by getInstance yields a fresh helper.
 */
package com.meituan.android.mtplayer.video.proxy.sourcestorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.android.mtplayer.video.proxy.SourceInfo;

/**
 * Keeps each source's length and MIME type in a SQLite table, by URL, so a cached video need not be
 * asked for them again. One instance for the process; {@link #releaseDatabase()} closes it.
 */
public class DatabaseSourceInfoStorage extends SQLiteOpenHelper implements SourceInfoStorage {

    private static final String TABLE = "SourceInfo";
    private static DatabaseSourceInfoStorage instance;

    private DatabaseSourceInfoStorage(Context context) {
        // Database version 1; SQLiteOpenHelper calls onCreate the first time the file is opened.
        super(context, "MTPlayerSourceInfo.db", null, 1);
    }

    public static synchronized DatabaseSourceInfoStorage getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; later calls get the existing helper whatever
            // context they pass.
            instance = new DatabaseSourceInfoStorage(context);
        }
        return instance;
    }

    public static synchronized void releaseDatabase() {
        if (instance != null) {
            instance.release();
            // Cleared so that the next getInstance builds a new helper instead of returning a
            // closed one.
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, length INTEGER, mime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void release() {
        close();
    }

    @Override
    public void put(String sourceUrl, SourceInfo sourceInfo) {
        ContentValues values = new ContentValues();
        values.put("url", sourceUrl);
        values.put("length", sourceInfo.length);
        values.put("mime", sourceInfo.mime);
        // CONFLICT_REPLACE keeps one row per URL, so a second put for the same URL overwrites its
        // length and mime.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public SourceInfo get(String sourceUrl) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"length", "mime"}, "url=?",
                new String[]{sourceUrl}, null, null, null)) {
            // Returns null when no row matches; try-with-resources closes the cursor on both
            // paths.
            return cursor.moveToFirst() ? new SourceInfo(sourceUrl, cursor.getLong(0), cursor.getString(1)) : null;
        }
    }
}
