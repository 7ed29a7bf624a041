/*
 * Abstracts the database operations the storage layer needs, returning Android Cursor objects for
 * reads and taking ContentValues for writes.
 */
package com.sankuai.xm.base.db;

import android.content.ContentValues;
import android.database.Cursor;

public interface SqlDatabase {
    void beginTransaction();

    void execSql(String sql);

    Cursor rawQuery(String query, String[] selectionArgs);

    void setTransactionSuccessful();

    void endTransaction();

    void close();

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    /**
     * This matches query, plus a limit clause passed as a string.
     */
    Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    boolean isOpen();

    void flush();

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete(String table, String whereClause, String[] whereArgs);

    boolean isReadOnly();

    String getPath();

    /**
     * This returns a long, whereas update and delete return an int; conflictAlgorithm chooses how
     * a constraint clash is handled.
     */
    long insertWithConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm);

    boolean isInTransaction();

    void vacuum();

    boolean isClosed();
}
