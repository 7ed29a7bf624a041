/*
 * Declares the contract for setting up, registering, opening and releasing SqlDatabase instances
 * bound to an Android Context and a base directory.
 */
package com.sankuai.xm.base.db;

import android.content.Context;

public interface DbManager {
    int initialize(Context ctx, String baseDir, boolean debug, String name, boolean defaultOwner);

    void register(String baseDir, Context ctx, String baseDir2, int version, DbSession owner, DbHandler handler);

    SqlDatabase getDatabase();

    SqlDatabase openDatabase(Context ctx, String baseDir, String name);

    void release();
}
