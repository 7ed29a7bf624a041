/*
 * Opens the mapi.db cache database at schema version 5 and keeps three cache tables, c0, c1 and
 * c2, created through the inherited createTable. On upgrade every table is dropped and recreated
 * empty, so cached rows are never carried across versions.
 */
package com.dianping.dataservice.mapi.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dianping.dataservice.cache.impl.CacheDatabaseHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DPCacheDatabaseHelper extends CacheDatabaseHelper {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String DATABASE_NAME = "mapi.db";
	private static final int DATABASE_VERSION = 5;

	public DPCacheDatabaseHelper(Context context) {
		// Java requires the superclass call to come first, so the PatchProxy check that follows
		// cannot skip it.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		Object[] objArr = new Object[]{context};
		ChangeQuickRedirect changeQuickRedirect = DPCacheDatabaseHelper.changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f153db21d62ae4f325a7177d3dac6365", 6917529027641081856L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f153db21d62ae4f325a7177d3dac6365");
			return;
		}
	}

	/**
	 * 创建缓存表.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Object[] objArr = new Object[]{db};
		ChangeQuickRedirect changeQuickRedirect = DPCacheDatabaseHelper.changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "421d637e850543d19f4ecc4afb7cea9f", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "421d637e850543d19f4ecc4afb7cea9f");
			return;
		}
		createTable(db, "c0");
		createTable(db, "c1");
		createTable(db, "c2");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Object[] objArr = new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)};
		ChangeQuickRedirect changeQuickRedirect = DPCacheDatabaseHelper.changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a2d37d487826b94be6ab744f75c76aa0", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a2d37d487826b94be6ab744f75c76aa0");
			return;
		}
		// The old and new version numbers are ignored: any upgrade discards all three tables and
		// then calls onCreate to rebuild them, so the table names here must match those in
		// onCreate.
		dropTable(db, "c0");
		dropTable(db, "c1");
		dropTable(db, "c2");
		onCreate(db);
	}
}
