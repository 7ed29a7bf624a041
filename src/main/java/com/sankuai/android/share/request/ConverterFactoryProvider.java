/*
 * Builds and caches one Gson converter factory for Retrofit, whose Gson turns ShortUrlResult
 * replies through ShareResponseDeserializer instead of plain field mapping. getConverterFactory
 * creates it on the first call using double-checked locking and returns that same instance
 * afterwards. createGson is used only for that first build.
 */
package com.sankuai.android.share.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class ConverterFactoryProvider {
    public static ChangeQuickRedirect patchRedirect;
    private static Converter.Factory converterFactory;

    public static Converter.Factory getConverterFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "317490ad8a10ed47119e60d00df471cc", 4611686018427387904L)) {
            return (Converter.Factory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "317490ad8a10ed47119e60d00df471cc");
        } else if (converterFactory == null) {
            synchronized (ConverterFactoryProvider.class) {
                if (converterFactory == null) {
                    converterFactory = GsonConverterFactory.create(createGson());
                }
            }
        }
        return converterFactory;
    }

    private static Gson createGson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2ab37ea4b002800559fa1dce0fafe78f", 4611686018427387904L)) {
            return (Gson) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2ab37ea4b002800559fa1dce0fafe78f");
        }
        GsonBuilder gson = new GsonBuilder();
        // Only ShortUrlResult gets the custom adapter; every other type is mapped by Gson's
        // defaults.
        gson.registerTypeAdapter(ShortUrlResult.class, new ShareResponseDeserializer());
        return gson.create();
    }
}
