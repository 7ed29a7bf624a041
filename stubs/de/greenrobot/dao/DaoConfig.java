// Stand-in for greenDAO 1.2's de.greenrobot.dao.DaoConfig (1.3+ moved it to dao.internal).
package de.greenrobot.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * What a DAO works on: the database and its table, read from the DAO class's TABLENAME.
 */
public class DaoConfig {
    public final SQLiteDatabase db;
    public final String tablename;

    public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        try {
            this.tablename = (String) daoClass.getField("TABLENAME").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No TABLENAME in " + daoClass, e);
        }
    }
}
