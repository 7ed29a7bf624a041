/*
 * Supplies one DealQueryController, exposed only through the IQueryController interface, from a
 * LazySingletonProvider whose createInstance constructs it. The provider's createInstance and
 * getInstance each first offer the call to PatchProxy through their own changeQuickRedirect field.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.IQueryController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.deal.DealQueryController;

public class QueryControllerSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Declared with the concrete DealQueryController type, while getInstance widens the result to
     * IQueryController, so callers see only the interface.
     */
    private static final LazySingletonProvider<DealQueryController> queryControllerProvider =
            new LazySingletonProvider<DealQueryController>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public DealQueryController createInstance() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "90edcd7189d5d5224a57c517b5012aaf",
                            4611686018427387904L)) {
                        return (DealQueryController) PatchProxy.accessDispatch(args, this, redirect, false,
                                "90edcd7189d5d5224a57c517b5012aaf");
                    }
                    // Takes no arguments or setup, so building the controller needs nothing from
                    // the Context or the other singletons here.
                    return new DealQueryController();
                }
            };

    public static IQueryController getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ef3b4c7bcbb88c9fc9a706f7a065467a",
                4611686018427387904L)) {
            return (IQueryController) PatchProxy.accessDispatch(args, null, redirect, true,
                    "ef3b4c7bcbb88c9fc9a706f7a065467a");
        }
        return queryControllerProvider.get();
    }
}
