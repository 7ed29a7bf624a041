/*
 * Maps Brand to the brand table for greenDAO, with a Long key. Properties gives each of the eight
 * fields an ordinal and a column name, and createTable and dropTable run the DDL against a
 * caller-supplied SQLiteDatabase. The ordinals follow the column order of the CREATE statement,
 * from 0 for BRAND_ID through 7 for FEATURE_MENUS, so the two must change together. Each method
 * first hands its arguments to PatchProxy and defers to an installed Robust patch. The static
 * methods then return without running their own SQL.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "brand".
*/
public class BrandDao extends AbstractDao<Brand, Long> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "brand";

    /**
     * Properties of entity Brand.
    */
    public static class Properties {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * brandId becomes BRAND_ID INTEGER PRIMARY KEY, which in SQLite aliases the rowid.
         * Inserting a null id therefore lets SQLite assign one.
         */
        public final static Property BrandId = new Property(0, Long.class, "brandId", true, "BRAND_ID");

        public final static Property BrandName = new Property(1, String.class, "brandName", false, "BRAND_NAME");

        public final static Property BrandLogo = new Property(2, String.class, "brandLogo", false, "BRAND_LOGO");

        public final static Property BrandStory = new Property(3, String.class, "brandStory", false, "BRAND_STORY");

        /**
         * poiCounts, avgScore and markNumbers use primitive types. Their Property types are
         * int.class and float.class, and their columns are created NOT NULL.
         */
        public final static Property PoiCounts = new Property(4, int.class, "poiCounts", false, "POI_COUNTS");

        public final static Property AvgScore = new Property(5, float.class, "avgScore", false, "AVG_SCORE");

        public final static Property MarkNumbers = new Property(6, int.class, "markNumbers", false, "MARK_NUMBERS");

        public final static Property FeatureMenus = new Property(7, String.class, "featureMenus", false, "FEATURE_MENUS");
    }


    public BrandDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] objArr = new Object[]{config, daoSession};
        ChangeQuickRedirect changeQuickRedirect = BrandDao.changeQuickRedirect;
        // Java requires the superclass constructor to run first, so this patch check follows it.
        // Nothing comes after the dispatch, so a patch adds to construction rather than replacing
        // it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0bcebd7655ef8aaa48211ac8cf309161", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0bcebd7655ef8aaa48211ac8cf309161");
        }
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists travels as byte 1 or 0 inside the argument array.
        Object[] objArr = new Object[]{db, ifNotExists ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = BrandDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ba68b3904972a922d9c50a608b4afc5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ba68b3904972a922d9c50a608b4afc5b");
            // Skips the built-in DDL once a patch has handled the call.
            return;
        }
        // For example, false gives CREATE TABLE 'brand' (...), and execSQL then throws if brand
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'brand' (" +
                "'BRAND_ID' INTEGER PRIMARY KEY ," + // 0: brandId
                "'BRAND_NAME' TEXT," + // 1: brandName
                "'BRAND_LOGO' TEXT," + // 2: brandLogo
                "'BRAND_STORY' TEXT," + // 3: brandStory
                "'POI_COUNTS' INTEGER NOT NULL ," + // 4: poiCounts
                "'AVG_SCORE' REAL NOT NULL ," + // 5: avgScore
                "'MARK_NUMBERS' INTEGER NOT NULL ," + // 6: markNumbers
                "'FEATURE_MENUS' TEXT);"); // 7: featureMenus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] objArr = new Object[]{db, ifExists ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = BrandDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5e1e60ac3dd83bcabf983c8164f6b653", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5e1e60ac3dd83bcabf983c8164f6b653");
            return;
        }
        // true adds IF EXISTS, so dropping a brand table that is not there succeeds quietly.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'brand'";
        db.execSQL(sql);
    }
    
}
