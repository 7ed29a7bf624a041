/*
 * Keeps one SQLite database of cached performance records: crashes, FPS sessions, ANRs, traffic
 * sessions and store crashes. All reads and writes share one lock. The shared instance is built
 * lazily from PerformanceManager's context. Its inner SQLiteOpenHelper creates every table on
 * first open; on a version change it patches the crash table step by step and then rebuilds the
 * other tables. Inserts trim the crash, store crash and ANR tables to limits from the Environment
 * before writing. Callers call close() when done, which closes the database on the main thread
 * three seconds later unless a query comes in first.
 */
package com.meituan.android.common.performance.serialize;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.common.performance.PerformanceManager;

/**
 * 性能监控数据数据库
 *
 */
public class CacheDBHelper {

    // 崩溃表字段
    public static final String CRASH_TABLE_NAME = "tb_crash";
    /**
     * Column names shared by tb_crash and tb_store_crash; os is added only to tb_crash, through
     * ALTER statements, and is not in the store crash create sentence.
     */
    public static final String CRASH_ID = "id";
    public static final String CRASH_LOG = "log";
    public static final String CRASH_GUID = "guid";
    public static final String CRASH_UUID = "uuid";
    public static final String CRASH_ACTIVITY = "activity";
    public static final String CRASH_TS = "ts";
    public static final String CRASH_OPTION = "option";
    public static final String CRASH_VERSION = "version";
    public static final String CRASH_CITY = "city";
    public static final String CRASH_OS = "os";
    public static final String CRASH_CH = "ch";
    public static final String CRASH_NET = "net";

    // FPS数据
    public static final String FPS_SESSION_TABLE_NAME = "tb_fps_session";
    public static final String FPS_SESSION_ID = "id";
    public static final String FPS_SESSION_CONTENT = "content";

    // ANR数据
    public static final String ANR_TABLE_NAME = "tb_anr";
    /**
     * ANR columns; city is declared INTEGER while the other non-key, non-timestamp columns are
     * TEXT.
     */
    public static final String ANR_ID = "id";
    public static final String ANR_MAIN = "main";
    public static final String ANR_OTHER = "other";
    public static final String ANR_TRACE = "trace";
    public static final String ANR_DESC = "desc";
    public static final String ANR_ERROR = "error";
    public static final String ANR_ACTIVITY = "activity";
    public static final String ANR_GUID = "guid";
    public static final String ANR_VERSION = "version";
    public static final String ANR_C_ACTIVITY = "activitys";
    public static final String ANR_UUID = "uuid";
    public static final String ANR_NET = "net";
    public static final String ANR_CITY = "city";
    public static final String ANR_CH = "ch";
    public static final String ANR_TS = "ts";

    // 流量监控
    public static final String TRAFFIC_SESSION_TABLE_NAME = "tb_traffic_session";
    public static final String TRAFFIC_SESSION_ID = "id";
    public static final String TRAFFIC_SESSION_CONTENT = "content";

    // Store 过来的Crash日志
    public static final String STORE_CRASH_TABLE_NAME = "tb_store_crash";

    // 版本
    private static final int DB_VERSION = 9;
    // db名
    private static final String DB_NAME = "performance_cache.db";
    // fps 表
    private static final String FPS_SESSION_TABLE_CREATE_SENTENCE = "CREATE TABLE IF NOT EXISTS " +
            FPS_SESSION_TABLE_NAME + " (" +
            FPS_SESSION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            FPS_SESSION_CONTENT + " TEXT)";
    // crash 表
    private static final String CRASH_TABLE_CREATE_SENTENCE = "CREATE TABLE IF NOT EXISTS " +
            CRASH_TABLE_NAME + " (" +
            CRASH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CRASH_LOG + " TEXT, " +
            CRASH_GUID + " TEXT, " +
            CRASH_ACTIVITY + " TEXT, " +
            CRASH_OPTION + " TEXT, " +
            CRASH_TS + " INTEGER, " +
            CRASH_VERSION + " TEXT)";
    // anr 表
    private static final String ANR_TABLE_CREATE_SENTENCE = "CREATE TABLE IF NOT EXISTS " + ANR_TABLE_NAME + " (" +
            ANR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ANR_MAIN + " TEXT, " +
            ANR_OTHER + " TEXT, " +
            ANR_TRACE + " TEXT, " +
            ANR_DESC + " TEXT, " +
            ANR_ERROR + " TEXT, " +
            ANR_ACTIVITY + " TEXT, " +
            ANR_GUID + " TEXT, " +
            ANR_VERSION + " TEXT, " +
            ANR_C_ACTIVITY + " TEXT, " +
            ANR_UUID + " TEXT, " +
            ANR_NET + " TEXT, " +
            ANR_CITY + " INTEGER, " +
            ANR_CH + " TEXT, " +
            ANR_TS + " INTEGER)";
    // 流量表
    private static final String TRAFFIC_SESSION_TABLE_CREATE_SENTENCE = "CREATE TABLE IF NOT EXISTS " +
            TRAFFIC_SESSION_TABLE_NAME + " (" +
            TRAFFIC_SESSION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TRAFFIC_SESSION_CONTENT + " TEXT)";
    // Store 的Crash表
    private static final String STORE_CRASH_TABLE_CREATE_SENTENCE = "CREATE TABLE IF NOT EXISTS " +
            STORE_CRASH_TABLE_NAME + " (" +
            CRASH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CRASH_LOG + " TEXT, " +
            CRASH_GUID + " TEXT, " +
            CRASH_ACTIVITY + " TEXT, " +
            CRASH_OPTION + " TEXT, " +
            CRASH_TS + " INTEGER, " +
            CRASH_UUID+" TEXT, " +
            CRASH_CITY + " INTEGER, " +
            CRASH_NET + " TEXT, " +
            CRASH_CH + " TEXT, " +
            CRASH_VERSION + " TEXT)";

    // 删表
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";
    // 删数量
    private static final String DELETE_FORMAT = "DELETE FROM %s WHERE id IN(SELECT id FROM %s ORDER BY id ASC LIMIT %d)";

    // 实例
    private static volatile CacheDBHelper mInstance;

    // 数据库
    private SQLiteOpenHelper mDatabase;

    // 数据库锁
    private Object mDBLock = new Object();

    // 定时关闭任务。
    private static final long CLOSE_DELAY_TIME = 3 * 1000L;

    /**
     * Posted by close() through mHandler, so it runs on the main thread whatever thread called
     * close().
     */
    private Runnable mCloseDatabaseRunnable = new Runnable() {
        @Override
        public void run() {
            // A query after close() sets this flag, so a delayed close that is already queued
            // leaves the database open. The flag is read under mDBLock, like the query sets it, so
            // a query that held the lock while this close waited still keeps its cursor readable.
            synchronized (mDBLock) {
                if (!mCloseHasCancel) {
                    // Closing the SQLiteOpenHelper closes its open database; the next
                    // getReadableDatabase or getWritableDatabase call reopens it.
                    mDatabase.close();
                }
            }
        }
    };

    /**
     * Set to false by close() and to true by cancelClose(); only the delayed close runnable reads
     * it.
     */
    private boolean mCloseHasCancel;

    /**
     * Bound to the main looper, so the delayed close is queued on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking on the volatile field, so only one instance is built; the first call
     * needs PerformanceManager.getContext() to be usable.
     */
    public static CacheDBHelper getInstance() {
        if (mInstance == null) {
            synchronized (CacheDBHelper.class) {
                if (mInstance == null) {
                    mInstance = new CacheDBHelper(PerformanceManager.getContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Only drops the shared reference and does not close the database; the next getInstance()
     * builds a new helper.
     */
    public static void release() {
        mInstance = null;
    }

    public CacheDBHelper(Context context) {
        // Building the helper does not open the file; the database is created or upgraded on the
        // first getReadableDatabase or getWritableDatabase call.
        mDatabase = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

            @Override
            public void onCreate(SQLiteDatabase db) {
                CacheDBHelper.this.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Steps run in order from the old version. From version 5: tb_crash is recreated,
                // uuid is added, then city, os, ch and net are added, then onNormalUpgrade runs.
                // From version 8: only onNormalUpgrade runs. tb_crash rows survive only from
                // version 6 onward.
                if (oldVersion < 6) {
                    db.execSQL(DROP_TABLE + CRASH_TABLE_NAME);
                    db.execSQL(CRASH_TABLE_CREATE_SENTENCE);
                }
                // Needed after the version 6 step as well, because CRASH_TABLE_CREATE_SENTENCE has
                // no uuid column.
                if (oldVersion < 7) {
                    db.execSQL("ALTER TABLE " + CRASH_TABLE_NAME + " ADD " + CRASH_UUID + " TEXT");
                }
                if (oldVersion < 8) {
                    db.execSQL("ALTER TABLE " + CRASH_TABLE_NAME + " ADD " + CRASH_CITY + " INTEGER");
                    db.execSQL("ALTER TABLE " + CRASH_TABLE_NAME + " ADD " + CRASH_OS + " TEXT");
                    db.execSQL("ALTER TABLE " + CRASH_TABLE_NAME + " ADD " + CRASH_CH + " TEXT");
                    db.execSQL("ALTER TABLE " + CRASH_TABLE_NAME + " ADD " + CRASH_NET + " TEXT");
                }
                // 后续版本处理
                CacheDBHelper.this.onNormalUpgrade(db);
            }
        };
    }

    /**
     * 创建数据库
     *
     * @param db
     */
    private void onCreate(SQLiteDatabase db) {
        // Clears any leftover tables first, so creation starts from an empty schema.
        dropAll(db);
        db.execSQL(CRASH_TABLE_CREATE_SENTENCE);
        db.execSQL(FPS_SESSION_TABLE_CREATE_SENTENCE);
        db.execSQL(ANR_TABLE_CREATE_SENTENCE);
        db.execSQL(TRAFFIC_SESSION_TABLE_CREATE_SENTENCE);
        db.execSQL(STORE_CRASH_TABLE_CREATE_SENTENCE);

        // The crash create sentence lacks these five columns, so adding them here gives a fresh
        // database the same tb_crash layout that an upgrade produces.
        db.execSQL("ALTER TABLE " + CRASH_TABLE_NAME + " ADD " + CRASH_UUID + " TEXT");
        db.execSQL("ALTER TABLE " + CRASH_TABLE_NAME + " ADD " + CRASH_CITY + " INTEGER");
        db.execSQL("ALTER TABLE " + CRASH_TABLE_NAME + " ADD " + CRASH_OS + " TEXT");
        db.execSQL("ALTER TABLE " + CRASH_TABLE_NAME + " ADD " + CRASH_CH + " TEXT");
        db.execSQL("ALTER TABLE " + CRASH_TABLE_NAME + " ADD " + CRASH_NET + " TEXT");
    }

    /**
     * 删除所有表
     */
    private void dropAll(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE + CRASH_TABLE_NAME);
        db.execSQL(DROP_TABLE + FPS_SESSION_TABLE_NAME);
        db.execSQL(DROP_TABLE + ANR_TABLE_NAME);
        db.execSQL(DROP_TABLE + TRAFFIC_SESSION_TABLE_NAME);
        db.execSQL(DROP_TABLE + STORE_CRASH_TABLE_NAME);
    }

    /**
     * Runs on every upgrade and discards all rows in the FPS, ANR, traffic and store crash tables;
     * only tb_crash keeps its data.
     */
    private void onNormalUpgrade(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE + FPS_SESSION_TABLE_NAME);
        db.execSQL(DROP_TABLE + ANR_TABLE_NAME);
        db.execSQL(DROP_TABLE + TRAFFIC_SESSION_TABLE_NAME);
        db.execSQL(DROP_TABLE + STORE_CRASH_TABLE_NAME);
        db.execSQL(FPS_SESSION_TABLE_CREATE_SENTENCE);
        db.execSQL(ANR_TABLE_CREATE_SENTENCE);
        db.execSQL(TRAFFIC_SESSION_TABLE_CREATE_SENTENCE);
        db.execSQL(STORE_CRASH_TABLE_CREATE_SENTENCE);
    }

    /**
     * Cancels any pending delayed close while holding mDBLock, so the returned cursor is not
     * closed under the caller. The caller owns the cursor and must close it. Returns null when no
     * database is available.
     */
    public Cursor query(String sql) {
        synchronized (mDBLock) {
            cancelClose();
            SQLiteDatabase db = mDatabase.getReadableDatabase();
            if (db != null) {
                return db.rawQuery(sql, null);
            }
        }
        return null;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        synchronized (mDBLock) {
            cancelClose();
            // Opens the writable database even though it only reads. Exceptions here reach the
            // caller, unlike in the write methods.
            SQLiteDatabase db = mDatabase.getWritableDatabase();
            if (db != null) {
                return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }
        }
        return null;
    }

    /**
     * Returns the new row id, or -1 when the database is null or anything throws, including
     * getWritableDatabase itself.
     */
    public long insert(String tableName, ContentValues value) {
        synchronized (mDBLock) {
            try {
                SQLiteDatabase db = mDatabase.getWritableDatabase();
                // Trimming happens before the insert. With a limit of 100 and 100 rows stored, one
                // oldest row is deleted, so the count stays at 100 after the new row.
                cleanup(db, tableName);
                return (db != null) ? db.insert(tableName, null, value) : -1;
            } catch (Throwable e) {
            }
            return -1;
        }
    }

    /**
     * Returns the number of rows deleted, or -1 on a null database or any error.
     */
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        synchronized (mDBLock) {
            try {
                SQLiteDatabase db = mDatabase.getWritableDatabase();
                return (db != null) ? db.delete(tableName, whereClause, whereArgs) : -1;
            } catch (Throwable e) {
            }
            return -1;
        }
    }

    /**
     * Returns the number of rows changed, or -1 on a null database or any error.
     */
    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (mDBLock) {
            try {
                SQLiteDatabase db = mDatabase.getWritableDatabase();
                return (db != null) ? db.update(tableName, values, whereClause, whereArgs) : -1;
            } catch (Throwable e) {
            }
            return -1;
        }
    }


    /**
     * Passing a null where clause removes every row but keeps the table; returns the number of
     * rows removed, or -1 on error.
     */
    public int deleteTable(String tableName) {
        synchronized (mDBLock) {
            try {
                SQLiteDatabase db = mDatabase.getWritableDatabase();
                return (db != null) ? db.delete(tableName, null, null) : -1;
            } catch (Throwable e) {
                return -1;
            }
        }
    }

    /**
     * Synchronizes on the instance, not on mDBLock. Each call removes the pending close and posts
     * a new one, so repeated calls push the close to three seconds after the last call.
     */
    public synchronized void close() {
        mCloseHasCancel = false;
        mHandler.removeCallbacks(mCloseDatabaseRunnable);
        mHandler.postDelayed(mCloseDatabaseRunnable, CLOSE_DELAY_TIME);
    }

    /**
     * Called from the query methods while they hold mDBLock, after which this takes the instance
     * monitor.
     */
    private synchronized void cancelClose() {
        mCloseHasCancel = true;
        mHandler.removeCallbacks(mCloseDatabaseRunnable);
    }

    /**
     * 进行清理操作，如果过大就删除一定count
     *
     * @param db
     * @param tableName
     */
    private void cleanup(SQLiteDatabase db, String tableName) {
        // Nothing is trimmed without a database or a table name.
        if (db == null || tableName == null) {
            return;
        }
        try {
            long deleteCount = getDeletedCount(db, tableName);
            if (deleteCount > 0) {
                // The subquery picks the lowest ids, which are the oldest rows since ids come from
                // AUTOINCREMENT.
                db.execSQL(String.format(DELETE_FORMAT, tableName, tableName, deleteCount));
            }
        } catch (Throwable e) {
            // Failures are only printed, so insert still goes ahead.
            e.printStackTrace();
        }
    }

    /**
     * 计算需要删除的记录数
     *
     * @param db
     * @param tableName
     * @return
     */
    private long getDeletedCount(SQLiteDatabase db, String tableName) {
        // Without an Environment no limits are known, and nothing is trimmed.
        Environment env = PerformanceManager.getEnvironment();
        if (env == null) {
            return 0;
        }
        if (CRASH_TABLE_NAME.equals(tableName)) {
            // count - max + 1 leaves room for the row about to be inserted. For example, 120 rows
            // with a max of 100 gives 21 deletions, leaving 99 before the insert. A result of zero
            // or less means nothing is deleted.
            return getCount(db, tableName) - env.getMaxCrashCount() + 1;
        } else if (STORE_CRASH_TABLE_NAME.equals(tableName)) {
            return getCount(db, tableName) - env.getMaxStoreCrashCount() + 1;
        } else if (ANR_TABLE_NAME.equals(tableName)) {
            return getCount(db, tableName) - env.getMaxAnrCount() + 1;
        }
        // FPS, traffic and any other table are never trimmed.
        return 0;
    }

    /**
     * 记录数量
     *
     * @param db
     * @param tableName
     * @return
     */
    private long getCount(SQLiteDatabase db, String tableName) {
        try {
            // Any failure returns 0. With a limit of at least 1, that makes getDeletedCount zero
            // or negative, so no rows are deleted.
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            cursor.close();
            return count;
        } catch (Throwable e) {
            return 0;
        }
    }
}
