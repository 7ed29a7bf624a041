/*
 * Writes a window type into a WindowManager.LayoutParams. On Android O or later it first replaces
 * six legacy system window types with TYPE_APPLICATION_OVERLAY. Other types, and any type on older
 * releases, pass through unchanged.
 */
package com.meituan.android.base.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WindowManagerLayoutParamsUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setType(@NonNull WindowManager.LayoutParams layoutParams, int type) {
        Object[] args = {layoutParams, Integer.valueOf(type)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is handed to it and none
        // of the code below runs.
        if (PatchProxy.isSupport(args, null, redirect, true, "29e86bea68885a99558dfaaa6559ad53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "29e86bea68885a99558dfaaa6559ad53");
            return;
        }
        // From Android O on, legacy system window types are replaced by TYPE_APPLICATION_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For example, TYPE_TOAST on API 26 becomes TYPE_APPLICATION_OVERLAY, while
            // TYPE_APPLICATION is kept as given.
            if (type == WindowManager.LayoutParams.TYPE_PHONE || type == WindowManager.LayoutParams.TYPE_PRIORITY_PHONE || type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT || type == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY || type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR || type == WindowManager.LayoutParams.TYPE_TOAST) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        // A null layoutParams turns the call into a no-op.
        if (layoutParams != null) {
            layoutParams.type = type;
        }
    }
}
