/*
 * Describes the lottery table to greenDAO. Properties gives each of the seventeen Lottery fields
 * an ordinal, a Java type and a column, and the static create and drop methods issue the matching
 * SQL. Unlike the String-keyed tables beside it, this one is keyed by a Long id. The constructor
 * and each static method first consult Robust's PatchProxy and return early when a patch handles
 * the call; otherwise the SQL runs on the given database.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoConfig;
import de.greenrobot.dao.Property;

public class LotteryDao extends AbstractDao<Lottery, Long> {
    public static final String TABLENAME = "lottery";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinals 0 to 16 follow the column order of the CREATE statement, from ID through
         * WINNUM. All types are wrappers or String, so any column may come back null.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property Time = new Property(2, Long.class, "time", false, "TIME");
        public static final Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public static final Property Opturl = new Property(4, String.class, "opturl", false, "OPTURL");
        public static final Property Did = new Property(5, Long.class, "did", false, "DID");
        public static final Property Code = new Property(6, Long.class, "code", false, "CODE");
        public static final Property Opt = new Property(7, String.class, "opt", false, "OPT");
        public static final Property Imgurl = new Property(8, String.class, "imgurl", false, "IMGURL");
        public static final Property Poiid = new Property(9, Long.class, "poiid", false, "POIID");
        public static final Property Status = new Property(10, Integer.class, "status", false, "STATUS");
        public static final Property Type = new Property(11, Integer.class, "type", false, "TYPE");
        public static final Property Lotterytime = new Property(12, String.class, "lotterytime", false, "LOTTERYTIME");
        public static final Property Isrun = new Property(13, Integer.class, "isrun", false, "ISRUN");
        public static final Property Iswin = new Property(14, Integer.class, "iswin", false, "ISWIN");
        public static final Property Isusefreecard = new Property(15, Integer.class, "isusefreecard", false, "ISUSEFREECARD");
        public static final Property Winnum = new Property(16, Integer.class, "winnum", false, "WINNUM");
    }

    public LotteryDao(DaoConfig config, DaoSession daoSession) {
        // The base DAO is built from config and daoSession before the patch check, because Java
        // runs super first.
        super(config, daoSession);
        Object[] objArr = new Object[]{config, daoSession};
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db78735e3bdfd38b35ba9cc4e97b4f42", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db78735e3bdfd38b35ba9cc4e97b4f42");
            return;
        }
    }

    public static void createLotteryTable(SQLiteDatabase database, boolean ifNotExists) {
        Object obj = null;
        Object[] objArr = new Object[2];
        objArr[0] = database;
        // Boxing the flag as Byte 1 or 0 lets it travel in the Object array given to PatchProxy.
        objArr[1] = new Byte(ifNotExists ? (byte) 1 : (byte) 0);
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect, true, "e0f5f3506c0ceb3cbe0333c5e172ea05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, obj, changeQuickRedirect, true, "e0f5f3506c0ceb3cbe0333c5e172ea05");
            return;
        }
        // 'ID' INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so inserting a row
        // with a null id lets SQLite assign the next key. No other column has a constraint, so
        // each one accepts null.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'lottery' ('ID' INTEGER PRIMARY KEY ,'TITLE' TEXT,'TIME' INTEGER,'SOURCE' TEXT,'OPTURL' TEXT,'DID' INTEGER,'CODE' INTEGER,'OPT' TEXT,'IMGURL' TEXT,'POIID' INTEGER,'STATUS' INTEGER,'TYPE' INTEGER,'LOTTERYTIME' TEXT,'ISRUN' INTEGER,'ISWIN' INTEGER,'ISUSEFREECARD' INTEGER,'WINNUM' INTEGER);");
    }

    public static void dropLotteryTable(SQLiteDatabase database, boolean ifExists) {
        Object obj = null;
        Object[] objArr = new Object[2];
        objArr[0] = database;
        objArr[1] = new Byte(ifExists ? (byte) 1 : (byte) 0);
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect, true, "e2dd8bc3d04ae0b08a6e7eeaef4a8d5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, obj, changeQuickRedirect, true, "e2dd8bc3d04ae0b08a6e7eeaef4a8d5e");
            return;
        }
        // ifExists false gives DROP TABLE 'lottery', which fails when the table is absent; true
        // adds IF EXISTS and makes that case a no-op.
        database.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'lottery'").toString());
    }
}
