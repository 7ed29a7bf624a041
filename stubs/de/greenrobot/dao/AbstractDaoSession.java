// Stand-in for greenDAO 1.2's de.greenrobot.dao.AbstractDaoSession: the constructor sessions call.
package de.greenrobot.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * A session over one database that its DAOs share.
 */
public class AbstractDaoSession {
    protected final SQLiteDatabase db;

    public AbstractDaoSession(SQLiteDatabase db) {
        this.db = db;
    }
}
