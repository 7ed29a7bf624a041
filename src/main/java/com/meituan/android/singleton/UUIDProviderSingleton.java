/*
 * Holds a replaceable provider for the UUIDProvider, and getInstance reads from whichever provider
 * was bound last.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.common.util.net.UUIDProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UUIDProviderSingleton {
    private static LazySingletonProvider<UUIDProvider> uuidProviderProvider;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call overwrites the previously bound provider; passing null unbinds it.
     */
    public static void bindUUIDProviderProvider(LazySingletonProvider<UUIDProvider> uuidProviderProvider) {
        UUIDProviderSingleton.uuidProviderProvider = uuidProviderProvider;
    }

    public static UUIDProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b172509945d1497372af517cbc95cfb4", 4611686018427387904L)) {
            return (UUIDProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b172509945d1497372af517cbc95cfb4");
        }
        // Until a provider is bound, getInstance returns null instead of throwing.
        if (null != uuidProviderProvider) {
            return uuidProviderProvider.get();
        }
        return null;
    }
}
