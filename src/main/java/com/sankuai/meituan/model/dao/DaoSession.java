/*
 * Database session that this package's DAOs are built with.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * The session over the app's local database that this package's DAOs are made with.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The given database stays open for the life of the session.
     */
    public DaoSession(SQLiteDatabase db) {
        super(db);
    }
}
