/*
 * Keeps analytics events in the SQLite table "event" and reads them back in _id order. insert adds
 * one row, query pages rows out, count reports the table size, and delete and deleteById remove
 * rows in one transaction. Writes share mLockObj so an insert never interleaves with a batch
 * delete, while query and count read without it. Every method swallows database exceptions and
 * returns an empty list, 0 or false instead of throwing.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DbController {
    public static final String TABLENAME = "event";
    /**
     * Selection that keeps rows whose _id exceeds the bound argument; with the ascending order and
     * limit in query it pages forward, e.g. args {"10"} and limit 50 give up to 50 rows after _id
     * 10.
     */
    public static final String WHERE = "_id" + " > ?";

    public static ChangeQuickRedirect changeQuickRedirect;

    private SQLiteOpenHelper sqLiteOpenHelper;
    /**
     * Monitor held by insert, delete and deleteById so that writes run one at a time.
     */
    private Object mLockObj = new Object();

    public DbController(SQLiteOpenHelper sqLiteOpenHelper) {
        if (PatchProxy.isSupport(new Object[]{sqLiteOpenHelper}, this, changeQuickRedirect, false, "7f83b01d6921247acee9bac578cbb66f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{sqLiteOpenHelper}, this, changeQuickRedirect, false, "7f83b01d6921247acee9bac578cbb66f");
            return;
        }
        this.sqLiteOpenHelper = sqLiteOpenHelper;
    }

    public void insert(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "59d8f31f18da18503d2accd0490f3ecc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "59d8f31f18da18503d2accd0490f3ecc");
            return;
        }
        // Exceptions from opening or writing the database are caught, so insert returns normally
        // whether or not the row was stored.
        synchronized (mLockObj) {
            try{
                SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("nm", event.getNm());
                values.put("tm", event.getTm());
                values.put("val", event.getVal());
                values.put("loc", event.getLoc());

                db.insert(TABLENAME, null, values);
            }catch (Exception e){

            }

        }
    }

    public List<Event> query(String where, String[] args, int limit) {
        if (PatchProxy.isSupport(new Object[]{where, args, new Integer(limit)}, this, changeQuickRedirect, false, "e829242cafb8651660fed19ed4d174d3", 6917529027641081856L)) {
            return (List<Event>) PatchProxy.accessDispatch(new Object[]{where, args, new Integer(limit)}, this, changeQuickRedirect, false, "e829242cafb8651660fed19ed4d174d3");
        }
        List<Event> result = new ArrayList<>();
        Cursor cursor = null;
        // Any Throwable is swallowed, so the caller gets whatever rows were read before the
        // failure, possibly none; finally closes the cursor on every path.
        try {
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            // A null projection returns every column in table order (_id, NM, LOC, VAL, TM), which
            // the index-based reads below rely on; rows come sorted by _id ascending and capped at
            // limit.
            cursor = db.query(TABLENAME, null, where,
                    args, null, null, "_id", String.valueOf(limit));
            if (cursor == null || cursor.getCount() == 0) {
                return result;
            }
            cursor.moveToFirst();
            do {
                // A column that is SQL NULL becomes a null argument rather than the 0 that getLong
                // or getInt would return.
                Event event = new Event(cursor.isNull(0) ? null : cursor.getLong(0), cursor.isNull(1) ? null : cursor.getString(1), cursor.isNull(2) ? null : cursor.getString(2), cursor.isNull(3) ? null : cursor.getString(3), cursor.isNull(4) ? null : cursor.getInt(4));
                result.add(event);
            } while (cursor.moveToNext());
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public int count(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"ee6462914bb384f14463940e273982d5",6917529027641081856L)){
            return (int)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"ee6462914bb384f14463940e273982d5");
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            // COUNT over the whole table yields exactly one row; errors fall through to the final
            // return of 0.
            String sql = "SELECT COUNT(0) FROM " + TABLENAME;
            cursor = db.rawQuery(sql,null);
            if (cursor == null || cursor.getCount() == 0) {
                return 0;
            }
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
    public boolean delete(List<Event> list){
        if(PatchProxy.isSupport(new Object[]{list},this,changeQuickRedirect,false,"ec368aef8ebaaa25a1f3945f08200766",6917529027641081856L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{list},this,changeQuickRedirect,false,"ec368aef8ebaaa25a1f3945f08200766");
        }
        SQLiteDatabase db = null;
        boolean result = false;
        synchronized (mLockObj) {
            try {
                db = sqLiteOpenHelper.getWritableDatabase();
                // All deletes share one transaction: an exception before setTransactionSuccessful
                // makes endTransaction roll back the whole batch, so rows go all or none and
                // result stays false.
                db.beginTransaction();

                for (Event event : list) {
                    db.delete(TABLENAME, "_id" + "=?", new String[]{String.valueOf(event.getId())});
                }

                db.setTransactionSuccessful();
                // An empty list reaches here and returns true with nothing deleted; a null list
                // throws inside the try and returns false.
                result = true;
            } catch (Exception e) {
            } finally {
                try {
                    if (db != null) {
                        db.endTransaction();
                    }
                } catch (Exception e) {
                    // Result is also false when ending the transaction itself throws.
                    result = false;
                }
            }
        }
        return result;
    }

    public boolean deleteById(List<Long> list){
        if(PatchProxy.isSupport(new Object[]{list},this,changeQuickRedirect,false,"faa81eaea70d9ce71a0be49b5c76177d",6917529027641081856L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{list},this,changeQuickRedirect,false,"faa81eaea70d9ce71a0be49b5c76177d");
        }
        boolean result = false;
        SQLiteDatabase db= null;
        synchronized (mLockObj) {
            try{
                db = sqLiteOpenHelper.getWritableDatabase();
                db.beginTransaction();
                // Same all-or-none transaction as delete, keyed by raw ids; an id that matches no
                // row deletes nothing but does not fail the batch.
                for (Long id:list){
                    db.delete(TABLENAME,"_id=?",new String[]{String.valueOf(id)});
                }
                db.setTransactionSuccessful();
                result = true;
            }catch (Exception e){

            }finally {
                if(db != null){
                    try{
                        db.endTransaction();
                    }catch (Exception e){
                        result = false;
                    }
                }
            }
        }
        return result;
    }
}
