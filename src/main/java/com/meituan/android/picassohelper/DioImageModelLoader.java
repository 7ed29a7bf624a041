/*
 * Maps a MockUrlInterceptor model to a fetcher that yields an InputStream; DioPicassoHelper passes
 * an instance of this loader when it registers.
 */
package com.meituan.android.picassohelper;

import com.meituan.dio.easy.MockUrlInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.load.data.b;

import java.io.InputStream;

public class DioImageModelLoader implements b<MockUrlInterceptor, InputStream> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public com.squareup.picasso.load.data.a<InputStream> getResourceFetcher(MockUrlInterceptor mockUrlInterceptor, int i, int i2) {
        Object[] objArr = {mockUrlInterceptor, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The width and height arguments (i, i2) are ignored. Unless PatchProxy dispatches the
        // call, each request gets a new DioImageDataFetcher built from the interceptor.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9321425a6f2bb474de92df4e1aba437b", 4611686018427387904L) ? (com.squareup.picasso.load.data.a) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9321425a6f2bb474de92df4e1aba437b") : new DioImageDataFetcher(mockUrlInterceptor);
    }
}
