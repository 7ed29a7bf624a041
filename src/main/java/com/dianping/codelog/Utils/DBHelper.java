/*
 * Keeps log entries in one SQLite table of the codelog.db database, capped at 5000 rows. The
 * constructor counts the stored rows to fill mLeftRowsNum; insertLog uses up one free slot per
 * stored row through claimSlot and, once none are left, deletes one row through
 * findAndDeleteFirstRow before inserting; deleteAll refills the counter. getAllLogs turns each row
 * into a JSONObject through LogEntryFactory. Each method except claimSlot first hands the call to
 * PatchProxy.accessDispatch and skips its own body whenever PatchProxy.isSupport returns true.
 */
package com.dianping.codelog.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dianping.codelog.CodeLogApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class DBHelper extends SQLiteOpenHelper {

    public static final String TAG                   = "DBHelper";
    public static final String DATABASE_NAME         = "codelog.db";
    public static final String LOGS_COLUMN_ID        = "id";
    public static final String LOGS_COLUMN_CATEGORY  = "category";
    public static final String LOGS_COLUMN_TIME      = "time";
    public static final String LOGS_COLUMN_LEVEL     = "level";
    public static final String LOGS_COLUMN_LOG       = "log";
    private static final String TABLE_NAME = "codelog_table";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 表中还可写入的日志条数
     */
    private AtomicInteger mLeftRowsNum;
    /**
     * Set only in the constructor; later inserts and deletes do not update it.
     */
    private int mCurrentNumRows;

    public DBHelper(Context context) {
        // Schema version 1: raising this number makes the platform call onUpgrade on existing
        // databases.
        super(context, DATABASE_NAME, null, 1);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0970cc4d221553225c0d0c177e278d3a",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0970cc4d221553225c0d0c177e278d3a");
            return;
        }
        // queryNumRows returns 0 when counting fails, so a failed count leaves all 5000 slots
        // free.
        mCurrentNumRows = queryNumRows();
        // Clamped so it is never negative: 3200 stored rows give 1800 free slots, while 6000 rows
        // give 0.
        mLeftRowsNum = mCurrentNumRows < 5000 ? new AtomicInteger(5000 - mCurrentNumRows) : new AtomicInteger(0);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Object[] args = {db};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "96bb0ce3aefb048daec132747c9fa657",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "96bb0ce3aefb048daec132747c9fa657");
            return;
        }
        // An integer primary key becomes the rowid alias, so SQLite assigns the id and inserts
        // leave it out.
        db.execSQL(
                "create table " + TABLE_NAME + " (" +
                        LOGS_COLUMN_ID + " integer primary key, " +
                        LOGS_COLUMN_CATEGORY + " text," +
                        LOGS_COLUMN_TIME + " integer," +
                        LOGS_COLUMN_LEVEL + " text, " +
                        LOGS_COLUMN_LOG + " text)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Object[] args = {db, new Integer(oldVersion), new Integer(newVersion)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1aeb97ea2966670c123f06edc036cf5a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1aeb97ea2966670c123f06edc036cf5a");
            return;
        }
        // Every stored log is discarded on upgrade, but mLeftRowsNum is not reset here.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean insertLog(String level,long time, String category, String log) {
        Object[] args = {level, new Long(time), category, log};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c138b5f2a55a25eff2db84b92aea5a33",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "c138b5f2a55a25eff2db84b92aea5a33");
        }
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(LOGS_COLUMN_CATEGORY, category);
        contentValues.put(LOGS_COLUMN_TIME, time);
        contentValues.put(LOGS_COLUMN_LEVEL, level);
        contentValues.put(LOGS_COLUMN_LOG, log);

        // With no free slot left the table is at the cap: one row is removed before the insert, so
        // the count stays the same and the counter is not touched.
        if(mLeftRowsNum.get() == 0){
            boolean result = findAndDeleteFirstRow();
            if(result){
                return db.insertOrThrow(TABLE_NAME, null, contentValues) == -1 ? false : true;
            }else{
                // When nothing could be deleted (empty table or an error) the new entry is dropped
                // and false is returned.
                LogUtil2.logError(TAG,"delete success fail.");
                return false;
            }
        }

        // Inserting before claiming a slot keeps a failed insert from using one up.
        boolean insertResult = db.insertOrThrow(TABLE_NAME, null, contentValues) == -1 ? false : true;
        if(insertResult == true){
            if(!claimSlot()){
                // Another insert took the last free slot; evict one row to stay at the cap.
                findAndDeleteFirstRow();
            }
            return true;
        }
        return false;
    }

    /**
     * Atomically takes one free slot. Returns false when none is left.
     */
    private boolean claimSlot(){
        // Compare-and-set loop: with one slot left, two threads both read 1; one sets it to 0, the
        // other's compareAndSet fails, rereads 0 and returns false.
        int left;
        do {
            left = mLeftRowsNum.get();
            if(left <= 0){
                return false;
            }
        } while(!mLeftRowsNum.compareAndSet(left, left - 1));
        return true;
    }

    /**
     * 获取当前数据库大小
     */
    public long getCurrentDBSize() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b4e327b550398fc3d780b807ee23d108",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "b4e327b550398fc3d780b807ee23d108");
        }
        // Length in bytes of the database file found through the app context; File.length gives 0
        // when the file does not exist.
        return CodeLogApp.getContext().getDatabasePath("codelog.db").length();
    }

    public int queryNumRows() {
        int n = 0;
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2c3913d46b9acde03a06161525a60cbd",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "2c3913d46b9acde03a06161525a60cbd");
        }
        try {
            // queryNumEntries returns a long, narrowed here to int; any exception leaves n at 0.
            n= (int) DatabaseUtils.queryNumEntries(getReadableDatabase(),
                    TABLE_NAME);
        }catch (Exception e){
            LogUtil2.logError(TAG,"query Num Entries fail.");
            e.printStackTrace();
        }
        return n;
    }

    private boolean findAndDeleteFirstRow(){
        boolean result = false;
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6f19f90d4d3f2345010977c22fd73552",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "6f19f90d4d3f2345010977c22fd73552");
        }
        SQLiteDatabase db = this.getReadableDatabase();
        // No ORDER BY is given, so the row deleted is whichever one this query returns first.
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);

        try {
            res.moveToFirst();

            // An empty table makes the cursor start after the last row, so nothing is deleted and
            // false is returned.
            if (!res.isAfterLast()) {
                int id = res.getInt(res.getColumnIndex(LOGS_COLUMN_ID));
                // Deletion matches the id read from the cursor; true only when at least one row
                // was removed.
                if (db.delete(TABLE_NAME,
                        LOGS_COLUMN_ID + " = ? ",
                        new String[]{Integer.toString(id)}) != 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (res != null && !res.isClosed()) {
                res.close();
            }
        }

        return result;
    }


    public ArrayList<JSONObject> getAllLogs() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "69e05cc998fd1d5da528e3ef30db37ce",
                4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "69e05cc998fd1d5da528e3ef30db37ce");
        }
        ArrayList<JSONObject> array_list = new ArrayList<JSONObject>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);

        try {
            res.moveToFirst();

            while (res.isAfterLast() == false) {
                // The id column is not read, so the built entries carry only these four fields.
                String category = res.getString(res.getColumnIndex(LOGS_COLUMN_CATEGORY));
                String level = res.getString(res.getColumnIndex(LOGS_COLUMN_LEVEL));
                String logMsg = res.getString(res.getColumnIndex(LOGS_COLUMN_LOG));
                long timestamp = res.getLong(res.getColumnIndex(LOGS_COLUMN_TIME));

                JSONObject log = LogEntryFactory.create(level,timestamp,category,logMsg);

                array_list.add(log);
                res.moveToNext();
            }
        } catch (Exception e) {
            // On an error the entries built so far are still returned.
            e.printStackTrace();
        } finally {
            if (res != null && !res.isClosed()) {
                res.close();
            }
        }

        return array_list;
    }

    /**
     * Removes every row. The free-slot counter is reset to the full 5000 slots.
     */
    public void deleteAll() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "625d778d883144b72ccc67edd5b25a5f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "625d778d883144b72ccc67edd5b25a5f");
            return;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, null, null);
        // Back to the same 5000 cap the constructor uses, whether or not any rows were deleted.
        mLeftRowsNum.set(5000);
    }
}
