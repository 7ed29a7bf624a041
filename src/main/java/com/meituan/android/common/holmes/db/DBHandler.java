/*
 * Stores TraceLog records in the SQLite table trace_log and reads them back in several ways: as
 * slices around a method's latest hits, by time range, by process or as the oldest page. Writes
 * append rows until the row count reaches a cap. After that they overwrite existing rows by id in
 * a ring, and the ring position is kept in SharedPreferences so it survives restarts. Both insert
 * overloads and four query methods synchronize on one lock object, which also guards the cached
 * row count and the ring cursor. Any write failure sets a stop flag that makes later batch writes
 * return early, and write and query errors are forwarded to TraceDBManager.
 */
package com.meituan.android.common.holmes.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 日志数据库操作类
 */
public class DBHandler {
    /**
     * 数据快照的查询上限
     */
    private static final int QUERY_SIZE_LIMIT = 5000;
    /**
     * Monitor shared by the insert and query methods. realCount and updateCursor change only while
     * it is held, because update() and initRealCountIfNeed() are reached only from the insert
     * methods.
     */
    private final Object lock = new Object();
    private DBHelper dbHelper;

    /**
     * Time field of the last record an insert or update attempted. It is set in finally blocks, so
     * it advances even when the write failed.
     */
    private long recordTime;

    /**
     * Cached number of rows in trace_log, where -1 means not yet counted. Once it reaches
     * getMaxMethodCount(), writes switch to overwriting, and update() uses it as the highest id of
     * the ring.
     */
    private int realCount = -1;
    /**
     * Id of the row most recently overwritten. A value of 0 or below makes getUpdateCursor reload
     * it from the dbUpdateCursor preference, whose default is 0, so the first overwrite lands on
     * id 1.
     */
    private int updateCursor = -1;
    /**
     * Private preference file holmes_sp, which holds dbUpdateCursor and is written with apply()
     * after each overwrite.
     */
    private SharedPreferences preferences;
    /**
     * Set on any write failure. It is volatile so that a batch loop running on another thread sees
     * the change and breaks at its next record.
     */
    private volatile boolean isStop = false;

    /**
     * Each operation later calls getWritableDatabase on this helper itself instead of keeping a
     * database reference.
     */
    public DBHandler(Context context) {
        dbHelper = new DBHelper(context);
        preferences = context.getSharedPreferences("holmes_sp", Context.MODE_PRIVATE);
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Inserts one record, or overwrites the next ring slot once the cap is reached; unlike the
     * batch form it does not check isStop. realCount grows only when insert returns a positive row
     * id, because SQLiteDatabase.insert returns -1 on failure. The record goes to ProducerPool's
     * recycle on every path, including when the database is null.
     */
    public void insert(TraceLog traceLog) {
        synchronized (lock) {
            initRealCountIfNeed();
            if (realCount >= getMaxMethodCount()) {
                update(traceLog);
            } else {
                try {
                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    if (database == null) {
                        return;
                    }
                    ContentValues values = new ContentValues();
                    values.put("seq", traceLog.seq);
                    values.put("method_number", traceLog.methodNumber);
                    values.put("process_id", traceLog.processId);
                    values.put("thread_id", traceLog.threadId);
                    values.put("thread_name", traceLog.threadName);
                    values.put("version_name", traceLog.versionName);
                    values.put("time", traceLog.time);
                    long re = database.insert("trace_log", null, values);
                    if (re > 0) {
                        realCount++;
                    }
                } catch (Throwable e) {
                    onError(e, false);
                } finally {
                    setRecordTime(traceLog.time);
                    ProducerPool.getInstance().recycle(traceLog);
                }
            }
        }
    }

    /**
     * Inserts a batch in one transaction with one compiled statement, skipping null records and
     * records with an empty method number. If the cap is reached partway through, the remaining
     * records are collected in noInsert and overwrite ring slots after the transaction. For
     * example, with a cap of 300000, realCount 299998 and five valid records, two are inserted and
     * three go to update().
     */
    public void insert(Collection<TraceLog> collection) {
        synchronized (lock) {
            initRealCountIfNeed();
            if (realCount >= getMaxMethodCount()) {
                update(collection);
            } else {
                Collection<TraceLog> noInsert = null;
                // Saved so that realCount can be rolled back if the whole transaction fails, since
                // its increments would then not match any committed rows.
                int backupCursor = realCount;
                if(isStop){
                    return;
                }
                try {
                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    if (database == null) {
                        return;
                    }
                    database.beginTransaction();
                    try{
                        SQLiteStatement insertStmt = database.compileStatement("insert into trace_log (seq,method_number,process_id,thread_id,thread_name,version_name,time) values (?,?,?,?,?,?,?)");
                        for (TraceLog traceLog : collection) {
                            if(isStop){
                                break;
                            }
                            if (traceLog == null || TextUtils.isEmpty(traceLog.methodNumber)) {
                                continue;
                            }
                            // 超出上限的记录改为覆盖旧记录
                            if (realCount >= getMaxMethodCount()) {
                                if (noInsert == null) {
                                    noInsert = new ArrayList<TraceLog>();
                                }
                                noInsert.add(traceLog);
                                continue;
                            }
                            insertStmt.clearBindings();
                            insertStmt.bindLong(1, traceLog.seq);
                            insertStmt.bindString(2, traceLog.methodNumber);
                            insertStmt.bindLong(3, traceLog.processId);
                            insertStmt.bindLong(4, traceLog.threadId);
                            insertStmt.bindString(5, traceLog.threadName);
                            insertStmt.bindString(6, traceLog.versionName);
                            insertStmt.bindLong(7, traceLog.time);
                            try {
                                long r = insertStmt.executeInsert();
                                if (r > 0) {
                                    realCount++;
                                }
                            }catch (Exception e){
                                setStop(true);
                                onError(e, false);
                            } finally {
                                setRecordTime(traceLog.time);
                                ProducerPool.getInstance().recycle(traceLog);
                            }
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } catch (Throwable e) {
                    setStop(true);
                    onError(e, false);
                    realCount = backupCursor;
                }
                // Runs after the insert transaction has closed. update(noInsert) opens its own
                // transaction and returns at once if a failure has set isStop.
                if (noInsert != null) {
                    update(noInsert);
                }
            }
        }
    }

    /**
     * Counts rows only while realCount is negative. A failed count() returns -1, so the next write
     * retries the count.
     */
    private void initRealCountIfNeed() {
        if (realCount < 0) {
            realCount = count();
        }
    }

    /**
     * Returns the row count of trace_log. It returns -1 when the database is null, when the query
     * yields no row, or on any error, which is reported as a write error. The cursor is closed in
     * finally, even when the method returns from inside the loop.
     */
    public int count() {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                return -1;
            }
            String sql = "select count(*) as realCount from trace_log";
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int realCount = cursor.getInt(cursor
                            .getColumnIndex("realCount"));
                    return realCount;
                }
            }
        } catch (Throwable e) {
            onError(e, false);
            return -1;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Overwrites the row whose id follows updateCursor and wraps to id 1 once the cursor passes
     * realCount, which treats ids 1..realCount as the ring. With realCount 300000 and updateCursor
     * 300000, the next write goes to id 1. tmpCursor restores the cursor if the update throws or
     * reports a negative count.
     */
    private void update(TraceLog traceLog) {
        int tmpCursor = getUpdateCursor();
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                return;
            }
            // 循环覆盖：游标超过记录数后回到第一条
            updateCursor++;
            if (updateCursor > realCount) {
                updateCursor = 1;
            }
            ContentValues values = new ContentValues();
            values.put("seq", traceLog.seq);
            values.put("method_number", traceLog.methodNumber);
            values.put("process_id", traceLog.processId);
            values.put("thread_id", traceLog.threadId);
            values.put("thread_name", traceLog.threadName);
            values.put("version_name", traceLog.versionName);
            values.put("time", traceLog.time);
            String where = "id=?";
            String[] whereArgs = {String.valueOf(updateCursor)};
            int re = database.update("trace_log", values, where, whereArgs);
            if (re < 0) {
                updateCursor = tmpCursor;
            }
            // apply() writes asynchronously; the cursor is saved after each single overwrite,
            // including when it was just restored.
            preferences.edit().putInt("dbUpdateCursor", updateCursor).apply();
        } catch (Throwable e) {
            onError(e, false);
            updateCursor = tmpCursor;
        } finally {
            setRecordTime(traceLog.time);
            ProducerPool.getInstance().recycle(traceLog);
        }
    }

    /**
     * Overwrites ring slots for a whole batch inside one transaction, advancing and wrapping
     * updateCursor once per valid record just like the single-record form. It returns immediately
     * while isStop is set and saves the cursor to preferences once, after commit.
     */
    private void update(Collection<TraceLog> collection) {
        if(isStop){
            return;
        }
        int backupCursor = getUpdateCursor();
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                return;
            }
            database.beginTransaction();
            try{
                SQLiteStatement updateStmt =
                    database.compileStatement("update trace_log set seq = ?, method_number = ?, process_id = ?, thread_id = ?, thread_name = ?, version_name = ?, time = ? where id = ?");
                for (TraceLog traceLog : collection) {
                    if(isStop){
                        break;
                    }
                    if (traceLog == null || TextUtils.isEmpty(traceLog.methodNumber)) {
                        continue;
                    }
                    updateCursor++;
                    if (updateCursor > realCount) {
                        updateCursor = 1;
                    }
                    updateStmt.clearBindings();
                    updateStmt.bindLong(1, traceLog.seq);
                    updateStmt.bindString(2, traceLog.methodNumber);
                    updateStmt.bindLong(3, traceLog.processId);
                    updateStmt.bindLong(4, traceLog.threadId);
                    updateStmt.bindString(5, traceLog.threadName);
                    updateStmt.bindString(6, traceLog.versionName);
                    updateStmt.bindLong(7, traceLog.time);
                    updateStmt.bindLong(8, updateCursor);
                    try {
                        // The changed-row count is ignored. A throwing row sets isStop so the loop
                        // breaks on the next record, yet the rows already updated are still
                        // committed.
                        updateStmt.executeUpdateDelete();
                    }catch (Exception e){
                        setStop(true);
                        onError(e, false);
                    }  finally {
                        setRecordTime(traceLog.time);
                        ProducerPool.getInstance().recycle(traceLog);
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            preferences.edit().putInt("dbUpdateCursor", updateCursor).apply();
        } catch (Throwable e) {
            setStop(true);
            onError(e, false);
            updateCursor = backupCursor;
        }
    }

    /**
     * Restores the ring position saved by an earlier run. A value of 0 or less means no overwrite
     * has happened yet, so the next increment gives id 1.
     */
    private int getUpdateCursor() {
        if (updateCursor <= 0) {
            updateCursor = preferences.getInt("dbUpdateCursor", 0);
        }
        return updateCursor;
    }

    /**
     * Returns the database file path, or null if opening fails. A null database also lands in the
     * catch, through the NullPointerException from getPath.
     */
    public String getDbPath(){
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            return database.getPath();
        } catch (Throwable e) {
            return null;
        }
    }
    /**
     * Public switch for the stop flag, and the only place in this class where it can be cleared so
     * that batch writes resume.
     */
    public void setStop(boolean stop){
        isStop = stop;
    }
    /**
     * Returns the newest allCount rows of one process in ascending seq order. They are selected by
     * seq descending with a limit and then reversed; for example, allCount 5000 is cut to 2000
     * rows. Unlike the other queries it does not take the lock. It returns null on no rows, a null
     * database or an error.
     */
    public List<TraceLog> queryTraceLogByProcessId(int processId,int allCount){
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                return null;
            }
            if(allCount >= 2000){
                allCount = 2000;
            }
            StringBuilder builder = new StringBuilder("select * from ");
            builder.append("trace_log");
            builder.append(" where ");
            builder.append("process_id").append(" = ?");
            builder.append(" order by ").append("seq").append(" desc").append(" limit ").append(allCount);
            List<TraceLog> traceLogList = queryAndPack(database.rawQuery(builder.toString(), new String[]{String.valueOf(processId)}));
            if(traceLogList != null)
                Collections.reverse(traceLogList);
            return traceLogList;
        } catch (Throwable e) {
            onError(e, true);
            return null;
        }
    }

    /**
     * Same as the four-argument form with an offset of 0.
     */
    public List<List<TraceLog>> queryTraceLog(String methodNumber, int allCount, int gap) {
        return queryTraceLog(methodNumber, 0, allCount, gap);
    }

    /**
     * For up to five latest rows of methodNumber by time, builds one window of rows per hit and
     * returns the windows in hit order. Each window is limited to count = allCount + offset + 1
     * rows; for example, allCount 100 and offset 20 give windows of at most 121 rows. Nothing is
     * queried when methodNumber is empty or count is 1 or less. Null is returned then, on no hits
     * and on errors, and hits whose windows come back empty are left out.
     */
    public List<List<TraceLog>> queryTraceLog(String methodNumber, int offset, int allCount, int gap) {
        synchronized (lock) {
            int count = allCount + offset + 1;
            SQLiteDatabase database;
            if (!TextUtils.isEmpty(methodNumber) && count > 1) {
                try {
                    database = dbHelper.getWritableDatabase();
                    if(database == null){
                        return null;
                    }
                    StringBuilder mainBuilder = new StringBuilder("select * from ");
                    mainBuilder.append("trace_log");
                    // gap 1 limits the hits to the thread named main; any other gap accepts hits
                    // from any thread.
                    if (1 == gap) {
                        mainBuilder.append(" where ").append("method_number").append(" = ?");
                        mainBuilder.append(" and ").append("thread_name").append(" = 'main'");
                        mainBuilder.append(" order by ").append("time").append(" desc limit 5");
                    } else {
                        mainBuilder.append(" where ").append("method_number").append(" = ?");
                        mainBuilder.append(" order by ").append("time").append(" desc limit 5");
                    }
                    Cursor mainCursor = database.rawQuery(mainBuilder.toString(), new String[]{methodNumber});
                    List<TraceLog> traceLogList = queryAndPack(mainCursor);
                    if (traceLogList == null || traceLogList.isEmpty()) {
                        return null;
                    }
                    List<List<TraceLog>> results = new ArrayList<>();
                    // gap 1 and 2 keep each window on the hit's thread (forced to main for gap 1),
                    // version and process. Any other value drops the thread filter.
                    switch (gap) {
                        case 2:
                        case 1:
                            for (TraceLog traceLog : traceLogList) {
                                if (traceLog == null) {
                                    continue;
                                }
                                String threadName = traceLog.threadName;
                                if (1 == gap) {
                                    threadName = "main";
                                }
                                if (offset > 0) {
                                    // 先向前找 offset 条记录，取最早一条的 seq 作为起点
                                    int gapSeq = (int) traceLog.seq;
                                    long gapTime = traceLog.time;
                                    // Earlier rows must have a smaller seq and a time no later
                                    // than the hit, and they are read newest first. The last
                                    // cursor row is therefore the offset-th row back, or the
                                    // earliest one if fewer exist.
                                    String gapBuilder = "select * from trace_log where seq < ? and time <= ? and thread_name = ? and version_name = ? and process_id = ? order by seq desc limit ? ";

                                    Cursor cursor = database.rawQuery(gapBuilder, new String[]{String.valueOf(traceLog.seq), String.valueOf(traceLog.time), threadName, traceLog.versionName, String.valueOf(traceLog.processId), String.valueOf(offset)});
                                    if (cursor != null) {
                                        // moveToLast followed by break reads at most one row. If
                                        // no earlier row exists, the start stays at the hit
                                        // itself.
                                        while (cursor.moveToLast()) {
                                            gapSeq = cursor.getInt(mainCursor.getColumnIndex("seq"));
                                            gapTime = cursor.getLong(cursor.getColumnIndex("time"));
                                            break;
                                        }
                                        cursor.close();
                                    }
                                    // A start seq of 0 or less falls back to the hit's own seq and
                                    // time.
                                    if (gapSeq <= 0) {
                                        gapSeq = (int) traceLog.seq;
                                        gapTime = traceLog.time;
                                    }
                                    String stringBuilder = "select * from trace_log where seq >= ? and time >= ? and thread_name = ? and version_name = ? and process_id = ? order by seq limit ? ";

                                    // The window runs forward by seq from the start, keeping times
                                    // at or after the start time. Up to offset rows before the
                                    // hit, the hit itself and up to allCount rows after it fit in
                                    // count rows.
                                    Cursor newCursor = database.rawQuery(stringBuilder, new String[]{String.valueOf(gapSeq), String.valueOf(gapTime), threadName, traceLog.versionName, String.valueOf(traceLog.processId), String.valueOf(count)});
                                    List<TraceLog> newTraceLogList = queryAndPack(newCursor);
                                    if (newTraceLogList != null) {
                                        results.add(newTraceLogList);
                                    }
                                } else {
                                    // Without an offset the window starts at the hit itself.
                                    String stringBuilder = "select * from trace_log where seq >= ? and time >= ? and thread_name = ? and version_name = ? and process_id = ? order by seq limit ? ";
                                    Cursor newCursor = database.rawQuery(stringBuilder, new String[]{String.valueOf(traceLog.seq), String.valueOf(traceLog.time), threadName, traceLog.versionName, String.valueOf(traceLog.processId), String.valueOf(count)});
                                    List<TraceLog> newTraceLogList = queryAndPack(newCursor);
                                    if (newTraceLogList != null) {
                                        results.add(newTraceLogList);
                                    }
                                }
                            }
                            return results;
                        default:
                            for (TraceLog traceLog : traceLogList) {
                                if (traceLog == null) {
                                    continue;
                                }
                                // Here the offset is subtracted from seq directly instead of found
                                // by lookup, with a floor of 1. Seq 50 with offset 20 starts at
                                // 30, and seq 10 starts at 1. This changes the hit object, which
                                // is local to this call.
                                if (offset > 0) {
                                    long gapSeq = traceLog.seq - offset;
                                    if (gapSeq > 0) {
                                        traceLog.seq = gapSeq;
                                    } else {
                                        traceLog.seq = 1;
                                    }
                                }
                                // The time filter still uses the hit's own time, and no thread
                                // filter applies.
                                String gapBuilder = "select * from trace_log where seq >= ? and time >= ? and version_name = ? and process_id = ? order by seq limit ? ";
                                Cursor gapCursor = database.rawQuery(gapBuilder, new String[]{String.valueOf(traceLog.seq), String.valueOf(traceLog.time), traceLog.versionName, String.valueOf(traceLog.processId), String.valueOf(count)});
                                List<TraceLog> newTraceLogList = queryAndPack(gapCursor);
                                if (newTraceLogList != null) {
                                    results.add(newTraceLogList);
                                }
                            }
                            return results;
                    }
                } catch (Throwable e) {
                    onError(e, true);
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Returns rows with time in [startTime, endTime], optionally on one thread, oldest first. A
     * limit of 0 or less becomes 5000, and a positive limit is used as given. It returns null when
     * no row matches or on an error.
     */
    public List<TraceLog> query(long startTime, long endTime, String threadName, int limit) {
        synchronized (lock) {
            List<TraceLog> results = null;
            try {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                if (database == null) {
                    return null;
                }
                StringBuilder builder = new StringBuilder(" select * from ");
                builder.append("trace_log");
                builder.append(" where (");
                builder.append("time")
                    .append(" >= ?");
                builder.append(" and ");
                builder.append("time")
                    .append(" <= ?");
                builder.append(") ");
                List<String> argList = new ArrayList<>();
                argList.add(String.valueOf(startTime));
                argList.add(String.valueOf(endTime));
                if (!TextUtils.isEmpty(threadName)) {
                    builder.append(" and ");
                    builder.append("thread_name").append(" = ? ");
                    argList.add(threadName);
                }
                if (limit <= 0) {
                    limit = QUERY_SIZE_LIMIT;
                }
                builder.append(" order by ")
                    .append("time")
                    .append(" limit ")
                    .append("?")
                    .append(" ");
                argList.add(String.valueOf(limit));
                String[] sqlArgs = new String[argList.size()];
                argList.toArray(sqlArgs);
                Cursor cursor = database.rawQuery(builder.toString(),
                    sqlArgs);
                results = queryAndPack(cursor);
            } catch (Throwable e) {
                onError(e, true);
                return null;
            }
            return results;
        }
    }

    /**
     * Finds the latest row by time for methodNumber, then returns rows from a start seq within
     * that row's process and version. threadMode 1 starts gap records before the hit. threadMode 2
     * does the same and doubles gap so the hit sits near the middle. Any other mode starts at the
     * hit. It returns null when the method has no row or on an error.
     */
    public List<TraceLog> query(String methodNumber, int gap, int threadMode) {
        synchronized (lock) {
            try {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                if (database == null) {
                    return null;
                }
                Cursor cursor = database.rawQuery("select * from trace_log where method_number = ? order by time desc limit 1 ",
                    new String[]{methodNumber});
                long seqNum = -1;
                String versionName = null;
                int processId = -1;
                // The query has limit 1, so the loop reads at most one row, and seqNum stays -1
                // when none exists.
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        seqNum =
                            cursor.getLong(cursor
                                .getColumnIndex("seq"));
                        versionName =
                            cursor.getString(cursor.getColumnIndex("version_name"));
                        processId =
                            cursor.getInt(cursor.getColumnIndex("process_id"));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (seqNum < 0) {
                    return null;
                } else {
                    // Example: hit seq 1000, gap 100 and threadMode 2 give a start of 900 and a
                    // gap of 200, so up to 201 rows from seq 900. With seq 50 and threadMode 1,
                    // the start is floored to 1.
                    long result = seqNum - gap;
                    switch (threadMode) {
                        case 1:
                            if (result > 0) {
                                seqNum = result;
                            } else {
                                seqNum = 1;
                            }
                            break;
                        case 2:
                            if (result > 0) {
                                seqNum = result;
                            } else {
                                seqNum = 1;
                            }
                            gap *= 2;
                            break;
                    }
                    StringBuilder builder = new StringBuilder(" select * from ");
                    builder.append("trace_log");
                    builder.append(" where ");
                    builder.append("seq").append(" >= ? ");
                    List<String> argList = new ArrayList<>();
                    argList.add(String.valueOf(seqNum));
                    // The process and version filters are added only when the hit row supplied a
                    // value for them.
                    if (processId != -1) {
                        builder.append(" and ");
                        builder.append("process_id").append(" = ").append("? ");
                        argList.add(String.valueOf(processId));
                    }
                    if (!TextUtils.isEmpty(versionName)) {
                        builder.append(" and ");
                        builder.append("version_name")
                            .append(" = ")
                            .append("? ");
                        argList.add(versionName);
                    }
                    // With gap above 0 the rows are ordered by seq and limited to min(gap, 5000) +
                    // 1. With gap 0 or less neither order nor limit is added, so every matching
                    // row from the start seq is returned.
                    if (gap > 0) {
                        int allCount = gap;
                        if (gap > QUERY_SIZE_LIMIT) {
                            allCount = QUERY_SIZE_LIMIT;
                        }
                        builder.append(" order by ")
                            .append("seq")
                            .append(" limit ")
                            .append("?")
                            .append(" ");
                        argList.add(String.valueOf(allCount + 1));
                    }
                    String[] sqlArgs = new String[argList.size()];
                    argList.toArray(sqlArgs);
                    cursor = database.rawQuery(builder.toString(), sqlArgs);
                    return queryAndPack(cursor);
                }
            } catch (Throwable e) {
                onError(e, true);
                return null;
            }
        }
    }

    /**
     * Returns the oldest pageSize rows by time, with at most 5000. A pageSize of 0 or less returns
     * null without touching the database.
     */
    public List<TraceLog> query(int pageSize) {
        synchronized (lock) {
            List<TraceLog> results = null;
            if (pageSize > 0) {
                int pageLimit = QUERY_SIZE_LIMIT;
                if (pageSize > pageLimit) {
                    pageSize = pageLimit;
                }
                try {
                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    if (database == null) {
                        return null;
                    }
                    StringBuilder builder = new StringBuilder("select * from ");
                    builder.append("trace_log");
                    builder.append(" ");
                    builder.append(" order by ")
                        .append("time")
                        .append(" limit ")
                        .append("?")
                        .append(" ");
                    Cursor cursor = database.rawQuery(builder.toString(),
                        new String[]{
                            String.valueOf(pageSize)
                        });

                    results = queryAndPack(cursor);
                } catch (Throwable e) {
                    onError(e, true);
                    return null;
                }
            }
            return results;
        }
    }

    /**
     * Turns every remaining cursor row into a new TraceLog, looking up the column indexes once by
     * name, and closes the cursor on every non-null path. A null or empty cursor yields null
     * instead of an empty list, which is why callers check for null.
     */
    public static List<TraceLog> queryAndPack(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            List<TraceLog> results = new ArrayList<TraceLog>();

            int seqIndex =
                cursor.getColumnIndex("seq");
            int mNumberIndex =
                cursor.getColumnIndex("method_number");
            int processIndex =
                cursor.getColumnIndex("process_id");
            int tIDIndex =
                cursor.getColumnIndex("thread_id");
            int tNameIndex =
                cursor.getColumnIndex("thread_name");
            int versionNameIndex =
                cursor.getColumnIndex("version_name");
            int timeIndex =
                cursor.getColumnIndex("time");

            while (cursor.moveToNext()) {
                long seq = cursor.getLong(seqIndex);
                String mNumber = cursor.getString(mNumberIndex);
                int processId = cursor.getInt(processIndex);
                long tID = cursor.getLong(tIDIndex);
                String tName = cursor.getString(tNameIndex);
                String versionName = cursor.getString(versionNameIndex);
                long time = cursor.getLong(timeIndex);
                TraceLog traceLog =
                    new TraceLog(seq, mNumber, processId, tID, tName, versionName, time);
                results.add(traceLog);
            }
            cursor.close();
            return results;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Row cap at which writes switch to overwriting: TraceDBManager's value when positive,
     * otherwise 300000. It is read on each check, so a changed value applies from the next write.
     */
    private int getMaxMethodCount() {
        if (TraceDBManager.getInstance().getMaxMethodCount() > 0) {
            return TraceDBManager.getInstance().getMaxMethodCount();
        }
        return 300000;
    }

    /**
     * Forwards errors to TraceDBManager. isRead is true for the query methods and false for count
     * and the write paths.
     */
    private void onError(Throwable throwable, boolean isRead) {
        TraceDBManager.getInstance().onError(throwable, isRead);
    }
}
