/*
 * Maps DealRequest objects to the deal_request table through greenDAO, keyed by the String uriKey
 * stored as a TEXT primary key. Properties lists the four columns in the order the CREATE
 * statement declares them. The static create and drop methods run raw SQL unless a Robust patch
 * handles the call first. The constructor hands its config and session to AbstractDao before any
 * patch check.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoConfig;
import de.greenrobot.dao.Property;

public class DealRequestDao extends AbstractDao<DealRequest, String> {
    public static final String TABLENAME = "deal_request";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public static final Property DealIds = new Property(1, String.class, "dealIds", false, "DEAL_IDS");
        public static final Property Extras = new Property(2, String.class, "extras", false, "EXTRAS");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    /**
     * Java requires super to run first, so the base DAO is set up with config and daoSession even
     * when a patch then takes over the rest of the constructor.
     */
    public DealRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Unlike the static methods, the constructor passes this as the receiver and false as the
        // static flag to PatchProxy.
        Object[] objArr = new Object[]{config, daoSession};
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "659c93a9b54221dccb38e1bc8f3d4271", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "659c93a9b54221dccb38e1bc8f3d4271");
            return;
        }
    }

    public static void createDealRequestTable(SQLiteDatabase database, boolean ifNotExists) {
        Object obj = null;
        Object[] objArr = new Object[2];
        objArr[0] = database;
        objArr[1] = new Byte(ifNotExists ? (byte) 1 : (byte) 0);
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect, true, "7909d7baeb4e6b701b8a3bcdbaad88f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, obj, changeQuickRedirect, true, "7909d7baeb4e6b701b8a3bcdbaad88f3");
            return;
        }
        // Only URI_KEY is NOT NULL. The other three columns accept null, which fits the String and
        // Long wrapper types of their fields.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'deal_request' ('URI_KEY' TEXT PRIMARY KEY NOT NULL ,'DEAL_IDS' TEXT,'EXTRAS' TEXT,'LAST_MODIFIED' INTEGER);");
    }

    public static void dropDealRequestTable(SQLiteDatabase database, boolean ifExists) {
        Object obj = null;
        Object[] objArr = new Object[2];
        objArr[0] = database;
        objArr[1] = new Byte(ifExists ? (byte) 1 : (byte) 0);
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect, true, "be7b16ee7f1026271314c00f3ff3e922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, obj, changeQuickRedirect, true, "be7b16ee7f1026271314c00f3ff3e922");
            return;
        }
        // With ifExists false, dropping a missing table makes SQLite report an error instead of
        // doing nothing.
        database.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'deal_request'").toString());
    }
}
