/*
 * Picks the raw call factory for network requests: the one registered on MRNStrategyManager if
 * any, otherwise the default from NvNetworkCallFactoryHolder for the given context.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.hotel.android.compat.network.nvnetwork.NvNetworkCallFactoryHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RawCallProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RawCall.Factory getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3007a2f5907ab45e169dc1e68c9e57a3", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3007a2f5907ab45e169dc1e68c9e57a3");
        }
        if (MRNStrategyManager.sharedInstance().getCallFactory() != null) {
            return MRNStrategyManager.sharedInstance().getCallFactory();
        }
        // The context is used only on this fallback path.
        return NvNetworkCallFactoryHolder.getCallFactory(context);
    }
}
