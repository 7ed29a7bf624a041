/*
 * Static entry points that hand out source-info storage: a shared database-backed instance
 * obtained from the application context, a call that releases that database, and a fresh no-op
 * storage. Each method first asks PatchProxy whether a replacement is registered for it. If so, it
 * returns the dispatched result instead of running its own body.
 */
package com.meituan.android.mtplayer.video.proxy.sourcestorage;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SourceInfoStorageManager {
    public static ChangeQuickRedirect changeQuickRedirect;

	public static SourceInfoStorage getSourceInfoStorage(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "64c4cd09f62b01377dea25352d410278", 4611686018427387904L)) {
            return (SourceInfoStorage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "64c4cd09f62b01377dea25352d410278");
        }
		// The application context is passed rather than the caller's context, so the shared
		// instance is tied to the whole process and not to one screen or component.
		return DatabaseSourceInfoStorage.getInstance(context.getApplicationContext());
	}

	/**
	 * 释放资源
	 */
	public static void closeSourceInfoStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "519eee02cced3d23650351e3d630637f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "519eee02cced3d23650351e3d630637f");
        } else {
            // Releases the database behind the instance that getSourceInfoStorage hands out, so
            // storages already obtained from it should not be used afterwards.
            DatabaseSourceInfoStorage.releaseDatabase();
        }
	}

	/**
	 * 通用的空实现
	 */
	public static SourceInfoStorage newEmptySourceInfoStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1fe45c4d9c0a48dc0b41eb5b97d47ebc", 4611686018427387904L)) {
            return (SourceInfoStorage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1fe45c4d9c0a48dc0b41eb5b97d47ebc");
        }
		// Builds a new object on each call; because it stores nothing, get on it returns null for
		// any URL.
		return new NoSourceInfoStorage();
	}

}
