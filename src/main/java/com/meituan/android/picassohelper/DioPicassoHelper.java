/*
 * Registers a DioImageModelLoader for MockUrlInterceptor models with InputStream data. The
 * sIsRegistered flag, checked again under the class lock, makes this happen at most once.
 */
package com.meituan.android.picassohelper;

import android.content.Context;

import com.meituan.dio.easy.MockUrlInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.o;

import java.io.InputStream;

public class DioPicassoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The flag is set before o.a runs, so if that call throws, later calls still skip
     * registration.
     */
    private static boolean sIsRegistered;

    public static void registerDioImageModelLoader(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the call is dispatched there and the body is skipped,
        // so sIsRegistered stays unchanged.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b52f631d834d87a79271be246e3d3806", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b52f631d834d87a79271be246e3d3806");
        } else if (sIsRegistered) {
        } else {
            // Registers the loader only once, re-checked under the class lock.
            synchronized (DioPicassoHelper.class) {
                if (sIsRegistered) {
                    return;
                }
                sIsRegistered = true;
                o.a(context, MockUrlInterceptor.class, InputStream.class, new DioImageModelLoader());
            }
        }
    }
}
