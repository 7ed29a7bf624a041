/*
 * Lazily builds one shared holder for a CIPStorageCenter and a CIPStorageSPAdapter wrapping it.
 * The storage's channel name is CHANNEL followed by the current process's directory-safe name, so
 * different process names give different channels. getInstance is synchronized, so concurrent
 * first calls build only one holder, and later calls ignore their Context.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageSPAdapter;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CIPStorageCenterFileAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static CIPStorageCenterFileAdapter instance;

    private CIPStorageCenter cipStorageCenter;

    private CIPStorageSPAdapter cipStorageSPAdapter;

    /**
     * Public and mutable, but read only when a holder is built, so a change made after the first
     * build does not alter that holder's channel.
     */
    public static String CHANNEL = "map_locate_";

    /**
     * Public, so calling it directly bypasses getInstance and builds a separate holder.
     */
    public CIPStorageCenterFileAdapter(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0916d7a7f3f9a51e949dfb3824c3f2dd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0916d7a7f3f9a51e949dfb3824c3f2dd");
            return;
        }
        // Example: a process whose safe name is X gets the channel "map_locate_X".
        cipStorageCenter = CIPStorageCenter.instance(context, CHANNEL + ProcessInfoProvider.getInstance(context).getDirSafeProcessName(), 1);
        // Created after the storage, so the adapter wraps this same storage object.
        cipStorageSPAdapter = CIPStorageSPAdapter.adapter(cipStorageCenter);
    }

    public static synchronized CIPStorageCenterFileAdapter getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ac6838e5064060f3f93e6695fe6d8a4c", 4611686018427387904L)) {
            return (CIPStorageCenterFileAdapter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ac6838e5064060f3f93e6695fe6d8a4c");
        }
        // Only the first caller's context is used; a later call with another context still gets
        // the holder built from the first one.
        if (instance == null) {
            instance = new CIPStorageCenterFileAdapter(context);
        }
        return instance;
    }

    /**
     * 需要使用其他类型请直接使用该cipStorageCenter
     *
     * @return cipStorageCenter
     */
    public CIPStorageCenter getCIPStorageCenter() {
        return cipStorageCenter;
    }

    public CIPStorageSPAdapter getCipStorageSPAdapter() {
        return cipStorageSPAdapter;
    }
}
