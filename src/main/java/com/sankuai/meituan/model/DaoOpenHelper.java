/*
 * Opens the app's SQLite database through the DAO master helper and migrates its schema across
 * versions. Every method first asks PatchProxy whether changeQuickRedirect redirects the call; if
 * it does, the dispatch result replaces the method body. getWritableDatabase recovers from a
 * failed open by closing, deleting the file named by DB_NAME and opening again, which needs the
 * context stored by the constructor. onUpgrade works in two phases keyed on the old version: a
 * fall-through switch for versions up to 191, then a chain of independent threshold checks from
 * 200 to 430.
 */
package com.sankuai.meituan.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.dao.BalanceDao;
import com.sankuai.meituan.model.dao.BaseBlobDao;
import com.sankuai.meituan.model.dao.BusinessDao;
import com.sankuai.meituan.model.dao.CityDao;
import com.sankuai.meituan.model.dao.DailyRecommendDao;
import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.model.dao.DealCommentStateDao;
import com.sankuai.meituan.model.dao.DealDao;
import com.sankuai.meituan.model.dao.DealFiltersDao;
import com.sankuai.meituan.model.dao.DealPoiRelationDao;
import com.sankuai.meituan.model.dao.DealRequestDao;
import com.sankuai.meituan.model.dao.LotteryDao;
import com.sankuai.meituan.model.dao.MessageDao;
import com.sankuai.meituan.model.dao.OrderDao;
import com.sankuai.meituan.model.dao.PoiAlbumsDao;
import com.sankuai.meituan.model.dao.PoiCommentStateDao;
import com.sankuai.meituan.model.dao.PoiDao;
import com.sankuai.meituan.model.dao.PoiFavoriteDao;
import com.sankuai.meituan.model.dao.PoiRequestDao;
import com.sankuai.meituan.model.dao.TopicsDao;

/**
 * 用于创建数据库的帮助类
 * */
public class DaoOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Static redirect hook shared by every instance. Each method copies it to a local and passes
     * it to PatchProxy.isSupport; when that returns true, the method hands its arguments to
     * accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * File name removed by the recovery path in getWritableDatabase. The constructor opens
     * whatever name it is given, so recovery deletes the opened file only when callers pass this
     * same value.
     */
    public static final String DB_NAME = "meituan.db";

    /**
     * Needed only to delete the database file. It stays null when the constructor call is
     * redirected, and then getWritableDatabase has no delete-and-retry fallback.
     */
    private Context mContext;

    /**
     * Java requires the superclass call first, so the helper is already set up for the given name
     * and factory even when the redirect then returns early and skips storing the context.
     */
    public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        // The constructor arguments travel to the dispatch in this array, in declaration order.
        Object[] objArr = {context, name, factory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97ffe0787b60aec361c2ff9a0ed51d7a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97ffe0787b60aec361c2ff9a0ed51d7a");
            return;
        }
        this.mContext = context;
    }

    /**
     * Returns the writable database and rebuilds it from an empty file when the first open fails.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d4d8573668142fafb14daba45df175a", 4611686018427387904L)) {
            // A redirected call returns whatever the dispatch yields, cast to SQLiteDatabase, and
            // none of the recovery below runs.
            return (SQLiteDatabase) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d4d8573668142fafb14daba45df175a");
        }
        SQLiteDatabase sQLiteDatabase = null;
        // Any Throwable from the first open, not only SQLite errors, sends control to the recovery
        // branch.
        try {
            sQLiteDatabase = super.getWritableDatabase();
            return sQLiteDatabase;
        } catch (Throwable th) {
            // The failed assignment leaves sQLiteDatabase null, so without a context the caller
            // gets null instead of a database or an exception.
            if (this.mContext == null) {
                return sQLiteDatabase;
            }
            // Closing first releases the helper's handle on the file. The delete removes every
            // stored table and row. On the next open the file is missing, so SQLiteOpenHelper
            // creates a fresh database and runs onCreate rather than onUpgrade. An exception from
            // this second attempt is not caught and reaches the caller.
            super.close();
            this.mContext.deleteDatabase(DB_NAME);
            return super.getWritableDatabase();
        }
    }

    /**
     * Upgrades the schema, choosing every step from the old version i alone; a given old version
     * always produces the same sequence of statements.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // The int versions are boxed so that they fit in the Object array passed to PatchProxy.
        Object[] objArr = {sQLiteDatabase, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dcf135a6c747be4b52807e8e015fdde0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dcf135a6c747be4b52807e8e015fdde0");
            return;
        }
        // Older versions fall through every later step
        switch (i) {
            // Version 4 is the oldest starting point and runs every case down to 191. For example,
            // old version 180 runs the 180, 190 and 191 blocks, and the break after 191 leaves the
            // switch.
            case 4:
                PoiDao.dropTable(sQLiteDatabase, true);
                PoiDao.createTable(sQLiteDatabase, true);
                DealPoiRelationDao.dropPoiRelationTable(sQLiteDatabase, true);
                DealPoiRelationDao.createPoiRelationTable(sQLiteDatabase, true);
                DealDao.dropTable(sQLiteDatabase, true);
                DealDao.createTable(sQLiteDatabase, true);
                MessageDao.createTable(sQLiteDatabase, true);
                TopicsDao.dropTable(sQLiteDatabase, true);
                TopicsDao.createTable(sQLiteDatabase, true);
            case 5:
                // ALTER TABLE keeps the existing myorder rows, and SQLite gives each of them the
                // empty-string default in the new column.
                sQLiteDatabase.execSQL("ALTER TABLE myorder ADD MOBILE TEXT DEFAULT ''");
            case 6:
                PoiDao.dropTable(sQLiteDatabase, true);
                PoiDao.createTable(sQLiteDatabase, true);
                BaseBlobDao.createTable(sQLiteDatabase, true);
            case 120:
                sQLiteDatabase.execSQL("ALTER TABLE myorder ADD PORTION_BOOK TEXT DEFAULT ''");
                sQLiteDatabase.execSQL("ALTER TABLE SeatOrder ADD MSG TEXT DEFAULT ''");
                DealDao.dropTable(sQLiteDatabase, true);
                DealDao.createTable(sQLiteDatabase, true);
            case 123:
                DealDao.dropTable(sQLiteDatabase, true);
                DealDao.createTable(sQLiteDatabase, true);
                PoiRequestDao.dropTable(sQLiteDatabase, true);
                PoiRequestDao.createTable(sQLiteDatabase, true);
                PoiDao.dropTable(sQLiteDatabase, true);
                PoiDao.createTable(sQLiteDatabase, true);
            case 130:
                // No DEFAULT is given here, so existing SeatOrder rows get NULL in UNIT_PRICE.
                sQLiteDatabase.execSQL("ALTER TABLE SeatOrder ADD UNIT_PRICE FLOAT");
            case 140:
                PoiRequestDao.dropTable(sQLiteDatabase, true);
                PoiRequestDao.createTable(sQLiteDatabase, true);
                PoiDao.dropTable(sQLiteDatabase, true);
                PoiDao.createTable(sQLiteDatabase, true);
                DealCommentStateDao.dropTable(sQLiteDatabase, true);
                DealCommentStateDao.createTable(sQLiteDatabase, true);
                DealRequestDao.dropDealRequestTable(sQLiteDatabase, true);
                DealRequestDao.createDealRequestTable(sQLiteDatabase, true);
                DealDao.dropTable(sQLiteDatabase, true);
                DealDao.createTable(sQLiteDatabase, true);
            case 150:
                DealRequestDao.dropDealRequestTable(sQLiteDatabase, true);
                DealRequestDao.createDealRequestTable(sQLiteDatabase, true);
                DealDao.dropTable(sQLiteDatabase, true);
                DealDao.createTable(sQLiteDatabase, true);
            case 151:
                sQLiteDatabase.execSQL("ALTER TABLE SeatOrder ADD PRE_DESC TEXT DEFAULT ''");
                sQLiteDatabase.execSQL("ALTER TABLE SeatOrder ADD NEED_PAY_MONEY FLOAT");
                sQLiteDatabase.execSQL("ALTER TABLE SeatOrder ADD CAN_USE_CODE_NUM INTEGER");
            case 160:
                TopicsDao.dropTable(sQLiteDatabase, true);
                TopicsDao.createTable(sQLiteDatabase, true);
                DealRequestDao.dropDealRequestTable(sQLiteDatabase, true);
                DealRequestDao.createDealRequestTable(sQLiteDatabase, true);
                DealDao.dropTable(sQLiteDatabase, true);
                DealDao.createTable(sQLiteDatabase, true);
            // Versions 161 to 163 share this block, and 170 to 173 share the next one, so every
            // version in a group receives exactly the same steps.
            case 161:
            case 162:
            case 163:
                sQLiteDatabase.execSQL("ALTER TABLE myorder ADD HOTEL_SKU TEXT DEFAULT ''");
                DealRequestDao.dropDealRequestTable(sQLiteDatabase, true);
                DealRequestDao.createDealRequestTable(sQLiteDatabase, true);
                DealDao.dropTable(sQLiteDatabase, true);
                DealDao.createTable(sQLiteDatabase, true);
            case 170:
            case 171:
            case 172:
            case 173:
                DealDao.dropTable(sQLiteDatabase, true);
                DealDao.createTable(sQLiteDatabase, true);
                PoiDao.dropTable(sQLiteDatabase, true);
                PoiDao.createTable(sQLiteDatabase, true);
                // Within one upgrade each block runs at most once, so each column is added once.
                // SQLite rejects adding a column name the table already has, so repeating an ALTER
                // in an earlier block would make the upgrade throw.
                sQLiteDatabase.execSQL("ALTER TABLE myorder ADD AFTER_SALES_APPLY INTEGER");
                sQLiteDatabase.execSQL("ALTER TABLE myorder ADD PAY_OVER_ONE_DAY BOOLEAN");
            case 180:
                sQLiteDatabase.execSQL("ALTER TABLE myorder ADD FAIL_TEXT TEXT DEFAULT ''");
                sQLiteDatabase.execSQL("ALTER TABLE myorder ADD SHOW_TYPE TEXT DEFAULT ''");
                sQLiteDatabase.execSQL("ALTER TABLE myorder ADD TOUR TEXT DEFAULT ''");
                sQLiteDatabase.execSQL("ALTER TABLE movieDetail ADD TIME TEXT");
                // SQLite matches table names without regard to case, so POI here and Poi further
                // down name the same table.
                sQLiteDatabase.execSQL("ALTER TABLE POI ADD NOTICE TEXT");
                sQLiteDatabase.execSQL("ALTER TABLE POI ADD ISIMAX BOOLEAN");
            case 190:
                PoiDao.dropTable(sQLiteDatabase, true);
                PoiDao.createTable(sQLiteDatabase, true);
                sQLiteDatabase.execSQL("ALTER TABLE morder ADD MOREINFO TEXT DEFAULT ''");
                DealDao.dropTable(sQLiteDatabase, true);
                DealDao.createTable(sQLiteDatabase, true);
            case 191:
                PoiFavoriteDao.dropTable(sQLiteDatabase, true);
                PoiFavoriteDao.createTable(sQLiteDatabase, true);
                DealDao.dropTable(sQLiteDatabase, true);
                DealDao.createTable(sQLiteDatabase, true);
                PoiDao.dropTable(sQLiteDatabase, true);
                PoiDao.createTable(sQLiteDatabase, true);
                PoiCommentStateDao.dropTable(sQLiteDatabase, true);
                PoiCommentStateDao.createTable(sQLiteDatabase, true);
                break;
            // Versions with no case label, such as 3, 195 or any value from 200 up, skip the
            // switch entirely. They still pass through every threshold check below whose bound is
            // above them.
            default:
                break;
        }
        // These checks are separate ifs, not an else chain, so an old version runs every block
        // whose bound exceeds it, in ascending order. For example, old version 355 runs the 360
        // through 430 blocks, and old version 191 finishes the switch and then runs all of them.
        if (i < 200) {
            CityDao.dropTable(sQLiteDatabase, true);
            CityDao.createTable(sQLiteDatabase, true);
            sQLiteDatabase.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_STATUS INTEGER DEFAULT 0");
            sQLiteDatabase.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_ID INTEGER DEFAULT 0");
            sQLiteDatabase.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_CONTENT TEXT DEFAULT ''");
            sQLiteDatabase.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_SCORE FLOAT DEFAULT 0");
            // Deal and Poi are dropped and recreated in many blocks. Within one run, the table
            // left in place is the one produced by the last block that recreates it.
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            PoiCommentStateDao.dropTable(sQLiteDatabase, true);
            PoiCommentStateDao.createTable(sQLiteDatabase, true);
        }
        if (i < 210) {
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            sQLiteDatabase.execSQL("ALTER TABLE myorder ADD MOVIE TEXT DEFAULT ''");
            // Balance is only created here and is not dropped first, unlike most tables in these
            // blocks.
            BalanceDao.createTable(sQLiteDatabase, true);
            sQLiteDatabase.execSQL("alter table myorder add COLLECTION_STATUS INTEGER");
            sQLiteDatabase.execSQL("alter table myorder add BIG_ORDER_ID INTEGER");
            MessageDao.dropTable(sQLiteDatabase, true);
            MessageDao.createTable(sQLiteDatabase, true);
            BaseBlobDao.dropTable(sQLiteDatabase, true);
            BaseBlobDao.createTable(sQLiteDatabase, true);
        }
        if (i < 220) {
            sQLiteDatabase.execSQL("alter table SeatOrder add ORIGIN_ID_NAME TEXT DEFAULT ''");
            sQLiteDatabase.execSQL("alter table SeatOrder add EXCHANGE_CODE_NAME TEXT DEFAULT ''");
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
            sQLiteDatabase.execSQL("alter table myorder add REWARD TEXT DEFAULT ''");
        }
        if (i < 230) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            BusinessDao.createTable(sQLiteDatabase, true);
        }
        if (i < 240) {
            // The ALTER statements in this block extend existing tables and keep their rows, while
            // the Deal and DealCommentState tables are rebuilt through their DAOs.
            sQLiteDatabase.execSQL("alter table POI add IS_QUEUING INTEGER default 0");
            sQLiteDatabase.execSQL("alter table SeatOrder add PRE_INFO TEXT default ''");
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            sQLiteDatabase.execSQL("alter table Poi add I_URL TEXT default ''");
            sQLiteDatabase.execSQL("alter table poi_comment_state add RATIO_TAG TEXT default ''");
            sQLiteDatabase.execSQL("alter table poi_comment_state add AVG_SCORE FLOAT default 0.0");
            DealCommentStateDao.dropTable(sQLiteDatabase, true);
            DealCommentStateDao.createTable(sQLiteDatabase, true);
        }
        if (i < 250) {
            DealRequestDao.dropDealRequestTable(sQLiteDatabase, true);
            DealRequestDao.createDealRequestTable(sQLiteDatabase, true);
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
            LotteryDao.dropLotteryTable(sQLiteDatabase, true);
            LotteryDao.createLotteryTable(sQLiteDatabase, true);
        }
        if (i < 260) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            sQLiteDatabase.execSQL("alter table myorder add PAY_TYPE INTEGER");
        }
        if (i < 270) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
            PoiCommentStateDao.dropTable(sQLiteDatabase, true);
            PoiCommentStateDao.createTable(sQLiteDatabase, true);
            DealCommentStateDao.dropTable(sQLiteDatabase, true);
            DealCommentStateDao.createTable(sQLiteDatabase, true);
        }
        if (i < 280) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
        }
        if (i < 290) {
            DealFiltersDao.dropTable(sQLiteDatabase, true);
            DealFiltersDao.createTable(sQLiteDatabase, true);
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
            PoiCommentStateDao.dropTable(sQLiteDatabase, true);
            PoiCommentStateDao.createTable(sQLiteDatabase, true);
        }
        if (i < 300) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            sQLiteDatabase.execSQL("alter table myorder add BUTTON_TEXT TEXT DEFAULT ''");
        }
        if (i < 310) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
            sQLiteDatabase.execSQL("alter table myorder add RISK_REFUND TEXT DEFAULT ''");
        }
        if (i < 320) {
            LotteryDao.dropLotteryTable(sQLiteDatabase, true);
            LotteryDao.createLotteryTable(sQLiteDatabase, true);
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
        }
        if (i < 330) {
            // Order is rebuilt here and rebuilt again in the 380 block, so versions below 330 go
            // through both.
            OrderDao.dropTable(sQLiteDatabase, true);
            OrderDao.createTable(sQLiteDatabase, true);
            PoiCommentStateDao.dropTable(sQLiteDatabase, true);
            PoiCommentStateDao.createTable(sQLiteDatabase, true);
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
        }
        if (i < 340) {
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
        }
        if (i < 350) {
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
        }
        if (i < 360) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
        }
        if (i < 370) {
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            DailyRecommendDao.dropTable(sQLiteDatabase, true);
            DailyRecommendDao.createTable(sQLiteDatabase, true);
            PoiAlbumsDao.dropTable(sQLiteDatabase, true);
            PoiAlbumsDao.createTable(sQLiteDatabase, true);
        }
        if (i < 380) {
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
            OrderDao.dropTable(sQLiteDatabase, true);
            OrderDao.createTable(sQLiteDatabase, true);
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
        }
        if (i < 390) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
            // city gets IS_FOREIGN through ALTER rather than a rebuild. For versions below 200,
            // the city table was already recreated by the i < 200 block earlier in the same run.
            sQLiteDatabase.execSQL("ALTER TABLE city ADD IS_FOREIGN INTEGER");
        }
        if (i < 400) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
            DealDao.dropTable(sQLiteDatabase, true);
            DealDao.createTable(sQLiteDatabase, true);
        }
        if (i < 410) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
        }
        if (i < 420) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
        }
        // 430 is the highest bound. A database at 430 or above matches no case and no check, so
        // this method changes nothing for it.
        if (i < 430) {
            PoiDao.dropTable(sQLiteDatabase, true);
            PoiDao.createTable(sQLiteDatabase, true);
        }
    }
}
