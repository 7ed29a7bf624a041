/*
 * Describes the deal_poi_relation SQLite table to greenDAO. The nested Properties class maps each
 * entity field to a column, and the two static methods create or drop the table with raw SQL. Each
 * static method first asks Robust's PatchProxy whether a patch replaces it, and runs its own SQL
 * only when no patch does. Rows are keyed by a String, matching the TEXT primary key KEY.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.Query;

public class DealPoiRelationDao extends AbstractDao<DealPoiRelation, String> {
    public static final String TABLENAME = "deal_poi_relation";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Query<DealPoiRelation> deal_RelationsQuery;

    /**
     * Ordinals 0 to 2 follow the column order in the CREATE statement. DealId uses the primitive
     * long type because DEAL_ID is NOT NULL, while PoiId stays a nullable Long for the nullable
     * POI_ID column.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property PoiId = new Property(1, Long.class, "poiId", false, "POI_ID");
        public static final Property DealId = new Property(2, Long.TYPE, "dealId", false, "DEAL_ID");
    }

    protected DealPoiRelationDao() {
        super(null, null);
    }

    public static void createPoiRelationTable(SQLiteDatabase database, boolean ifNotExists) {
        Object obj = null;
        Object[] objArr = new Object[2];
        objArr[0] = database;
        // The flag is boxed as a Byte, 1 for true and 0 for false, so it fits the Object array
        // that PatchProxy receives.
        objArr[1] = new Byte(ifNotExists ? (byte) 1 : (byte) 0);
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect, true, "d8b271e15d44567f562f2c01cb30c406", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, obj, changeQuickRedirect, true, "d8b271e15d44567f562f2c01cb30c406");
            return;
        }
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS 'deal_poi_relation'
        // (...), so a repeat call does nothing; with false, SQLite reports an error when the table
        // already exists.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'deal_poi_relation' ('KEY' TEXT PRIMARY KEY NOT NULL ,'POI_ID' INTEGER,'DEAL_ID' INTEGER NOT NULL );");
    }

    public static void dropPoiRelationTable(SQLiteDatabase database, boolean ifExists) {
        Object obj = null;
        Object[] objArr = new Object[2];
        objArr[0] = database;
        objArr[1] = new Byte(ifExists ? (byte) 1 : (byte) 0);
        // A loaded Robust patch takes over the call
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect, true, "eea28a2efe8ef18d961c6bc3b5dd28ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, obj, changeQuickRedirect, true, "eea28a2efe8ef18d961c6bc3b5dd28ef");
            return;
        }
        // With ifExists true this builds DROP TABLE IF EXISTS 'deal_poi_relation'; with false, the
        // IF EXISTS part is left out.
        database.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'deal_poi_relation'").toString());
    }
}
