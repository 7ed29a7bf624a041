package com.sankuai.meituan.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.Property;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTablesTest {

    private static final Class<?>[] DAOS = {BalanceDao.class, BaseBlobDao.class, BrandDao.class,
            BusinessDao.class, CategoriesDao.class, DealPoiRelationDao.class, DealRequestDao.class,
            FilterCountDao.class, LotteryDao.class, LotteryRequestIdsDao.class};

    /**
     * Returns the first public method whose name starts with prefix and that takes two parameters,
     * the database and the flag; getMethods has no set order, so with several matches any one may
     * be picked, and with none the test fails.
     */
    private static Method tableMethod(Class<?> dao, String prefix) {
        for (Method m : dao.getMethods()) {
            if (m.getName().startsWith(prefix) && m.getParameterTypes().length == 2) {
                return m;
            }
        }
        throw new AssertionError(dao + " has no " + prefix + " method");
    }

    @Test
    public void eachDaoMakesItsTableWithTheColumnsOfItsPropertiesInOrdinalOrder() throws Exception {
        // A null path gives an in-memory database, thrown away when it is closed in finally.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            for (Class<?> dao : DAOS) {
                String table = (String) dao.getField("TABLENAME").get(null);
                Method create = tableMethod(dao, "create");
                // The first create passes false as the flag, the second true.
                create.invoke(null, db, false);
                create.invoke(null, db, true); // IF NOT EXISTS: a second create is no error
                // Thirty-two empty slots hold column names by ordinal; a property with ordinal 32
                // or higher would throw here.
                List<String> columns = new ArrayList<>(java.util.Collections.nCopies(32, (String) null));
                // The first public member class is taken as the holder of the Property constants;
                // fields of any other type are skipped.
                for (Field f : dao.getClasses()[0].getFields()) {
                    if (f.getType() != Property.class) continue;
                    Property p = (Property) f.get(null);
                    columns.set(p.ordinal, p.columnName);
                }
                List<String> made = new ArrayList<>();
                try (Cursor c = db.rawQuery("PRAGMA table_info('" + table + "')", null)) {
                    while (c.moveToNext()) {
                        made.add(c.getString(c.getColumnIndexOrThrow("name")));
                    }
                }
                // The columns made must equal the first made.size() slots, and the next slot must
                // be empty, so an extra property with no column fails: with three columns made,
                // slots 0 to 2 must match and slot 3 must be null.
                assertEquals(table, columns.subList(0, made.size()), made);
                assertEquals(table, null, columns.get(made.size()));
                tableMethod(dao, "drop").invoke(null, db, false);
                tableMethod(dao, "drop").invoke(null, db, true); // IF EXISTS: dropping it again is no error
                // No row with the table's name in sqlite_master means the drops removed it.
                try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name=?", new String[]{table})) {
                    assertFalse(table, c.moveToFirst());
                }
            }
        } finally {
            db.close();
        }
    }
}
