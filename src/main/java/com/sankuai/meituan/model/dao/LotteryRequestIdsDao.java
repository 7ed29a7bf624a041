/*
 * Maps LotteryRequestIds objects to the lottery_request_ids table for greenDAO, keyed by the
 * String requestUriKey. Properties pairs the three fields with REQUEST_URI_KEY, IDS and
 * LAST_MODIFIED in table order. The static create and drop methods each let a loaded Robust patch
 * answer first and otherwise run raw SQL on the database passed in. The constructor initializes
 * AbstractDao before its own patch check.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoConfig;
import de.greenrobot.dao.Property;

public class LotteryRequestIdsDao extends AbstractDao<LotteryRequestIds, String> {
    public static final String TABLENAME = "lottery_request_ids";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * RequestUriKey is the only property flagged as primary key; it matches the TEXT PRIMARY
         * KEY NOT NULL column.
         */
        public static final Property RequestUriKey = new Property(0, String.class, "requestUriKey", true, "REQUEST_URI_KEY");
        public static final Property Ids = new Property(1, String.class, "ids", false, "IDS");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public LotteryRequestIdsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Because super already ran, a patch taking over here cannot skip the base DAO setup.
        Object[] objArr = new Object[]{config, daoSession};
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ed65285f6ff0704480d8e0a6f1b8f103", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed65285f6ff0704480d8e0a6f1b8f103");
            return;
        }
    }

    public static void createLotteryRequestIdsTable(SQLiteDatabase database, boolean ifNotExists) {
        Object obj = null;
        Object[] objArr = new Object[2];
        objArr[0] = database;
        // The boolean travels to PatchProxy as Byte 1 or 0 inside the Object array, with null as
        // the receiver because the method is static.
        objArr[1] = new Byte(ifNotExists ? (byte) 1 : (byte) 0);
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect, true, "31812ee5a04c3f34a0d125e96a7e06bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, obj, changeQuickRedirect, true, "31812ee5a04c3f34a0d125e96a7e06bf");
            return;
        }
        // Example: with ifNotExists false this runs CREATE TABLE 'lottery_request_ids'
        // ('REQUEST_URI_KEY' TEXT PRIMARY KEY NOT NULL ,'IDS' TEXT,'LAST_MODIFIED' INTEGER); and
        // SQLite reports an error if the table already exists.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'lottery_request_ids' ('REQUEST_URI_KEY' TEXT PRIMARY KEY NOT NULL ,'IDS' TEXT,'LAST_MODIFIED' INTEGER);");
    }

    public static void dropLotteryRequestIdsTable(SQLiteDatabase database, boolean ifExists) {
        Object obj = null;
        Object[] objArr = new Object[2];
        objArr[0] = database;
        objArr[1] = new Byte(ifExists ? (byte) 1 : (byte) 0);
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect, true, "316eedffdd57b12c56afe69ef04a532b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, obj, changeQuickRedirect, true, "316eedffdd57b12c56afe69ef04a532b");
            return;
        }
        // The quoted name must match the one used in the CREATE statement, or the drop targets a
        // different table.
        database.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'lottery_request_ids'").toString());
    }
}
