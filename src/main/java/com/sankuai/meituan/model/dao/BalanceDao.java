/*
 * Describes the balance table for greenDAO. Properties maps each Balance field to a column by
 * ordinal, and the static createTable and dropTable build the schema SQL and run it on a given
 * SQLiteDatabase. The key type is Void and no column is declared a primary key, so rows have no
 * key of their own. The constructor and both static methods first pass their arguments to the
 * Robust PatchProxy and, when a patch is installed for them, dispatch the call to it.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "balance".
*/
public class BalanceDao extends AbstractDao<Balance, Void> {

    /**
     * Every method of this class reads this field and passes it to PatchProxy to look up a patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "balance";

    /**
     * Properties of entity Balance.
    */
    public static class Properties {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The first argument is the ordinal and must equal the column's position in createTable,
         * here 0 for DETAIL. The false marks the property as not a primary key.
         */
        public final static Property Detail = new Property(0, String.class, "detail", false, "DETAIL");

        public final static Property Value = new Property(1, Double.class, "value", false, "VALUE");

        public final static Property Time = new Property(2, String.class, "time", false, "TIME");

        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");

        public final static Property Withdrawid = new Property(4, Long.class, "withdrawid", false, "WITHDRAWID");
    }


    public BalanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Java runs super first, so a patch dispatched here runs after AbstractDao has taken the
        // config and session. Nothing follows the dispatch.
        Object[] objArr = new Object[]{config, daoSession};
        ChangeQuickRedirect changeQuickRedirect = BalanceDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41476adb79a35116ce6a4132e9c58bb4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41476adb79a35116ce6a4132e9c58bb4");
        }
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean is packed as byte 1 or 0 in the argument array handed to the patch.
        Object[] objArr = new Object[]{db, ifNotExists ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = BalanceDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e7b07020675c8a031f4b128790020c61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e7b07020675c8a031f4b128790020c61");
            // Returning here means a patch replaces the built-in CREATE statement completely.
            return;
        }
        // With true this yields CREATE TABLE IF NOT EXISTS 'balance' (...), so repeating the call
        // does nothing. With false, a repeated call makes execSQL throw because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'balance' (" +
                "'DETAIL' TEXT," + // 0: detail
                "'VALUE' REAL," + // 1: value
                "'TIME' TEXT," + // 2: time
                "'STATUS' TEXT," + // 3: status
                "'WITHDRAWID' INTEGER);"); // 4: withdrawid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] objArr = new Object[]{db, ifExists ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = BalanceDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "effe3265a11403db826e7f7eaa5a7e17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "effe3265a11403db826e7f7eaa5a7e17");
            return;
        }
        // With ifExists false the statement is DROP TABLE 'balance', and execSQL throws when the
        // table is missing. True inserts IF EXISTS, so that case becomes a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'balance'";
        db.execSQL(sql);
    }
    
}
