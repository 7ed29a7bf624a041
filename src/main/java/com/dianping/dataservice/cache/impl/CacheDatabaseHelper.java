/*
 * Base SQLite helper that gives subclasses shared steps to create and drop cache tables. Each
 * table holds one row per text key K, with an 8-byte integer T, text H and a blob V; the caller
 * supplies the table name. Every member defers to a PatchProxy hotfix patch when one supports it.
 */
package com.dianping.dataservice.cache.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CacheDatabaseHelper extends SQLiteOpenHelper {
	// Hotfix redirect used by Robust patches
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * onCreate and onUpgrade stay abstract from SQLiteOpenHelper, so subclasses implement them and
	 * can call createTable and dropTable from there.
	 */
	public CacheDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		Object[] args = {context, name, factory, new Integer(version)};
		ChangeQuickRedirect changeQuickRedirect = CacheDatabaseHelper.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ca70534a49e7e42ba0d81c87e3ed692a", 6917529027641081856L)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ca70534a49e7e42ba0d81c87e3ed692a");
			return;
		}
	}

	public void createTable(SQLiteDatabase db, String tableName) {
		Object[] args = {db, tableName};
		ChangeQuickRedirect changeQuickRedirect = CacheDatabaseHelper.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "495a9e8e8d74f788898d52f7ee148d5a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "495a9e8e8d74f788898d52f7ee148d5a");
			return;
		}
		// IF NOT EXISTS makes the call a no-op on an existing table, and K as primary key allows
		// one row per key. The name is concatenated unquoted, so it must be a valid SQLite
		// identifier.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (K TEXT PRIMARY KEY, T INT8, H TEXT, V BLOB);");
	}

	public void dropTable(SQLiteDatabase db, String tableName) {
		Object[] args = {db, tableName};
		ChangeQuickRedirect changeQuickRedirect = CacheDatabaseHelper.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c122b26a7d15dc965cc152b5b51ca95a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c122b26a7d15dc965cc152b5b51ca95a");
			return;
		}
		// IF EXISTS lets dropping a missing table succeed quietly; all rows in a dropped table are
		// lost.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}
}
