/*
 * Holds the process-wide CityInfoProvider, created as a DefaultCityInfoProvider on first request.
 */
package com.meituan.hotel.android.compat.geo;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CityInfoProviderHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CityInfoProvider instance;

    /**
     * Double-checked under the class lock so one provider is built; the ctx of the first call is
     * the one passed to the constructor, and later ctx values are ignored.
     */
    public static CityInfoProvider getInstance(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, "d318d55ef1b6caabc4566c4a47cbd841", 4611686018427387904L)){
            return (CityInfoProvider) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, "d318d55ef1b6caabc4566c4a47cbd841");
        }
        if (instance == null) {
            synchronized (CityInfoProviderHolder.class) {
                if (instance == null) {
                    instance = new DefaultCityInfoProvider(ctx);
                }
            }
        }
        return instance;
    }

}
