/*
 * Describes the BaseBlob table for greenDAO, keyed by the String key field. Properties gives each
 * BaseBlob field an ordinal and a column name, and createTable and dropTable build and run the
 * matching DDL. Before their own code runs, the constructor and both static methods pass their
 * arguments to PatchProxy and hand the call to an installed Robust patch.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "BaseBlob".
*/
public class BaseBlobDao extends AbstractDao<BaseBlob, String> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "BaseBlob";

    /**
     * Properties of entity BaseBlob.
    */
    public static class Properties {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * This is ordinal 0 with primaryKey true, and its column is TEXT PRIMARY KEY NOT NULL.
         * SQLite therefore rejects a row whose key is null or already stored.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");

        /**
         * byte[] values go to the BLOB column DATA at ordinal 1.
         */
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");

        public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }


    public BaseBlobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] objArr = new Object[]{config, daoSession};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e7f8a7e69fa8ed34a7bf05b42aea377", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e7f8a7e69fa8ed34a7bf05b42aea377");
        }
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        Object[] objArr = new Object[]{db, ifNotExists ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        // A patched createTable stops at the return that follows, so none of the SQL below runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "413a25361b137bf1c0e1e69f4c5614a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "413a25361b137bf1c0e1e69f4c5614a6");
            return;
        }
        // Here true gives CREATE TABLE IF NOT EXISTS 'BaseBlob' (...), which leaves an existing
        // table and its rows untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BaseBlob' (" +
                "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'DATA' BLOB," + // 1: data
                "'LAST_MODIFIED' INTEGER);"); // 2: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] objArr = new Object[]{db, ifExists ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "506b61923ceb86b892a2cd6d78811224", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "506b61923ceb86b892a2cd6d78811224");
            return;
        }
        // For ifExists true the statement is DROP TABLE IF EXISTS 'BaseBlob'. It deletes the table
        // with all its stored blobs, and does nothing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BaseBlob'";
        db.execSQL(sql);
    }
    
}
