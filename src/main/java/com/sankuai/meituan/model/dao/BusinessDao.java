/*
 * Maps Business to the business table for greenDAO, keyed by a Long id. Properties lists the nine
 * fields with ordinals 0 to 8 in the same order as the columns in createTable, and dropTable
 * removes the table. Each method starts by passing its arguments to PatchProxy, which forwards the
 * call when a Robust patch is installed. In that case the static methods return early and skip
 * their SQL.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "business".
*/
public class BusinessDao extends AbstractDao<Business, Long> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "business";

    /**
     * Properties of entity Business.
    */
    public static class Properties {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * id is created as INTEGER PRIMARY KEY AUTOINCREMENT. When it is null, SQLite assigns a
         * rowid larger than any used before, and ids of deleted rows are not handed out again.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");

        public final static Property Urikey = new Property(1, String.class, "urikey", false, "URIKEY");

        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");

        /**
         * modifyTime and timeForSort are Long and stored in INTEGER columns without NOT NULL, so
         * absent values stay null.
         */
        public final static Property ModifyTime = new Property(3, Long.class, "modifyTime", false, "MODIFY_TIME");

        /**
         * Integer rather than int keeps BUSINESS_TYPE and COUNT nullable, unlike the primitive
         * fields of Brand.
         */
        public final static Property BusinessType = new Property(4, Integer.class, "businessType", false, "BUSINESS_TYPE");

        public final static Property Count = new Property(5, Integer.class, "count", false, "COUNT");

        public final static Property ShortTitle = new Property(6, String.class, "shortTitle", false, "SHORT_TITLE");

        public final static Property LongTitle = new Property(7, String.class, "longTitle", false, "LONG_TITLE");

        public final static Property TimeForSort = new Property(8, Long.class, "timeForSort", false, "TIME_FOR_SORT");
    }


    public BusinessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] objArr = new Object[]{config, daoSession};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        // The check runs only after super has finished, and nothing follows the dispatch.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7bad7d2037be82b14da81fa453739080", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7bad7d2037be82b14da81fa453739080");
        }
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag becomes byte 1 or 0 so the patch receives it inside the Object array.
        Object[] objArr = new Object[]{db, ifNotExists ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a0ad0a23b30be0dcee6f5de605f64989", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a0ad0a23b30be0dcee6f5de605f64989");
            // A patched call ends here, so the CREATE statement below is not executed.
            return;
        }
        // true yields CREATE TABLE IF NOT EXISTS 'business' (...), which keeps an existing table,
        // including its AUTOINCREMENT counter.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'business' (" +
                "'ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'URIKEY' TEXT," + // 1: urikey
                "'CONTENT' TEXT," + // 2: content
                "'MODIFY_TIME' INTEGER," + // 3: modifyTime
                "'BUSINESS_TYPE' INTEGER," + // 4: businessType
                "'COUNT' INTEGER," + // 5: count
                "'SHORT_TITLE' TEXT," + // 6: shortTitle
                "'LONG_TITLE' TEXT," + // 7: longTitle
                "'TIME_FOR_SORT' INTEGER);"); // 8: timeForSort
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] objArr = new Object[]{db, ifExists ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9811154ffb0afb04f13afd5a84f6d6d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9811154ffb0afb04f13afd5a84f6d6d5");
            return;
        }
        // With false the statement is DROP TABLE 'business', and execSQL throws if the table is
        // already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'business'";
        db.execSQL(sql);
    }
    
}
