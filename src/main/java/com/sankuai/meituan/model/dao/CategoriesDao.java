/*
 * Describes the categories table for greenDAO with a String key. Its columns are the same as those
 * of the BaseBlob table. Properties ties each Categories field to a column by ordinal, and
 * createTable and dropTable issue the DDL on the supplied database. The constructor and both
 * static methods offer their arguments to PatchProxy first, and an installed Robust patch takes
 * over the call.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "categories".
*/
public class CategoriesDao extends AbstractDao<Categories, String> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "categories";

    /**
     * Properties of entity Categories.
    */
    public static class Properties {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * key is the primary key at ordinal 0. Its column is TEXT PRIMARY KEY NOT NULL, so a
         * second row with the same key is rejected by SQLite.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");

        /**
         * byte[] data is stored in the BLOB column DATA, and LAST_MODIFIED at ordinal 2 holds the
         * Long.
         */
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");

        public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }


    public CategoriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] objArr = new Object[]{config, daoSession};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        // Runs after super, and nothing follows, so a patch cannot skip the base setup.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d0fd3a241bc69811689475ba69e10df7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d0fd3a241bc69811689475ba69e10df7");
        }
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists is packed as byte 1 or 0 for the patch arguments.
        Object[] objArr = new Object[]{db, ifNotExists ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "aebe85bbe8c193b9fd0a5d8870caeaf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "aebe85bbe8c193b9fd0a5d8870caeaf6");
            // A patch that handled the call ends it here, without the CREATE below.
            return;
        }
        // For example, false gives CREATE TABLE 'categories' (...), which throws through execSQL
        // if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'categories' (" +
                "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'DATA' BLOB," + // 1: data
                "'LAST_MODIFIED' INTEGER);"); // 2: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] objArr = new Object[]{db, ifExists ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f5ebaa6840f8f22efa18037fe9295977", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f5ebaa6840f8f22efa18037fe9295977");
            return;
        }
        // ifExists true gives DROP TABLE IF EXISTS 'categories', removing every stored row, or
        // doing nothing when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'categories'";
        db.execSQL(sql);
    }
    
}
