/*
 * Gives greenDAO the layout of the filterCount table, whose rows are keyed by the String keyId and
 * carry a byte array plus a modification time. Properties ties each field to its column. The
 * static create and drop methods build and run the SQL, and each gives a loaded Robust patch the
 * first chance to handle the call. The table name keeps its camel case, so the SQL quotes it
 * exactly as filterCount.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoConfig;
import de.greenrobot.dao.Property;

public class FilterCountDao extends AbstractDao<FilterCount, String> {
    public static final String TABLENAME = "filterCount";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property KeyId = new Property(0, String.class, "keyId", true, "KEY_ID");
        /**
         * byte[] pairs with the BLOB column DATA declared in the CREATE statement.
         */
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public FilterCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // super runs before the patch check, so the base DAO always receives config and
        // daoSession.
        Object[] objArr = new Object[]{config, daoSession};
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "00a4b902e2658bcb7c7c36a6fae04f2c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "00a4b902e2658bcb7c7c36a6fae04f2c");
            return;
        }
    }

    public static void createFilterCountTable(SQLiteDatabase database, boolean ifNotExists) {
        Object obj = null;
        Object[] objArr = new Object[2];
        objArr[0] = database;
        // true becomes Byte 1 and false becomes Byte 0 in the argument array handed to PatchProxy.
        objArr[1] = new Byte(ifNotExists ? (byte) 1 : (byte) 0);
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect, true, "f8913ef9d0038ed89536fd296ff3fdf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, obj, changeQuickRedirect, true, "f8913ef9d0038ed89536fd296ff3fdf1");
            return;
        }
        // Example: with ifNotExists true this yields CREATE TABLE IF NOT EXISTS 'filterCount'
        // ('KEY_ID' TEXT PRIMARY KEY NOT NULL ,'DATA' BLOB,'LAST_MODIFIED' INTEGER); only KEY_ID
        // rejects null.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'filterCount' ('KEY_ID' TEXT PRIMARY KEY NOT NULL ,'DATA' BLOB,'LAST_MODIFIED' INTEGER);");
    }

    public static void dropFilterCountTable(SQLiteDatabase database, boolean ifExists) {
        Object obj = null;
        Object[] objArr = new Object[2];
        objArr[0] = database;
        objArr[1] = new Byte(ifExists ? (byte) 1 : (byte) 0);
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect, true, "e757ae1e2b17a05632905d6f6931328b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, obj, changeQuickRedirect, true, "e757ae1e2b17a05632905d6f6931328b");
            return;
        }
        // With ifExists true the statement is DROP TABLE IF EXISTS 'filterCount', which does
        // nothing when the table is absent.
        database.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'filterCount'").toString());
    }
}
