/*
 * Picks the city information source for a context. A city control registered with
 * MRNStrategyManager takes precedence; otherwise the shared provider from CityInfoProviderHolder
 * for that context is used.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.hotel.android.compat.geo.CityInfoProvider;
import com.meituan.hotel.android.compat.geo.CityInfoProviderHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CityProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CityInfoProvider instance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "8e53806695566c5805cc9bc373d46d1a", 4611686018427387904L)) {
            return (CityInfoProvider) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "8e53806695566c5805cc9bc373d46d1a");
        }
        if (MRNStrategyManager.sharedInstance().getCityControl() != null) {
            return MRNStrategyManager.sharedInstance().getCityControl();
        }
        // The context is consulted only on this fallback path; a registered city control ignores
        // it.
        return CityInfoProviderHolder.getInstance(context);
    }
}
