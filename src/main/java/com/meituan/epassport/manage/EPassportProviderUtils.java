/*
 * Turns a File into a Uri that can be handed to other apps. On API 24 and later it builds a
 * content URI through FileProvider, since file URIs leaving the app are rejected there; earlier
 * versions get a plain file URI. The context comes from EPassportSdkManager, so the SDK must
 * already hold one.
 */
package com.meituan.epassport.manage;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class EPassportProviderUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Uri getFileUri(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "36b3d1f8728218629574425594bdcd98", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "36b3d1f8728218629574425594bdcd98");
        }
        Context context = EPassportSdkManager.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .epassport.provider, so package a.b gives
            // a.b.epassport.provider; it has to match a declared provider entry.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".epassport.provider", file);
        }
        return Uri.fromFile(file);
    }
}
