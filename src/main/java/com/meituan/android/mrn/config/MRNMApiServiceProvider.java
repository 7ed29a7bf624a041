/*
 * Picks the MApiService that MRN uses. A service set on MRNStrategyManager's shared instance wins;
 * otherwise the default one from MApiServiceProviderImpl is returned for the given context.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.engine.MApiServiceProviderImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNMApiServiceProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When a PatchProxy redirect applies, its dispatch result is returned and neither source is
     * consulted.
     */
    public static MApiService instance(final Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "5ad7703852150f9d67616fe4166ec93e",
                4611686018427387904L)) {
            return (MApiService) PatchProxy.accessDispatch(args, null, redirect, true,
                    "5ad7703852150f9d67616fe4166ec93e");
        }
        if (MRNStrategyManager.sharedInstance().getMApiService() != null) {
            return MRNStrategyManager.sharedInstance().getMApiService();
        }
        return MApiServiceProviderImpl.instance().get(context);
    }
}
