/*
 * Deprecated shim with one method that passes the given Context to
 * MRNCIPStorageCenter.getMRNCIPStorageCenter and returns that storage center. If a PatchProxy
 * redirect is registered, the redirect's result is returned instead.
 */
package com.meituan.android.mrn.common;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class MRNUpdateCIPStorageCenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Deprecated
    public static CIPStorageCenter getMRNDownloadCIPStorageCenter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "eff7e8a16104c5696c0d82029c7a0c03", 4611686018427387904L)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "eff7e8a16104c5696c0d82029c7a0c03");
        }
        return MRNCIPStorageCenter.getMRNCIPStorageCenter(context);
    }
}
