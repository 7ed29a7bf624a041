/*
 * Creates a DatabaseCache per table, all over one database helper that the whole process shares.
 */
package com.dianping.babel.cache;

import android.content.Context;

import com.dianping.dataservice.mapi.impl.DPCacheDatabaseHelper;

/**
 * Opens the tables of the process's one MAPI cache database ("mapi.db").
 */
public final class CacheFactory {

    private static DPCacheDatabaseHelper helper;

    private CacheFactory() {
    }

    public static synchronized DatabaseCache create(Context context, String table) {
        // The context is used only on the first call, and then only as its application context, so
        // no activity is held; contexts passed on later calls are ignored.
        if (helper == null) {
            helper = new DPCacheDatabaseHelper(context.getApplicationContext());
        }
        return new DatabaseCache(helper, table);
    }
}
