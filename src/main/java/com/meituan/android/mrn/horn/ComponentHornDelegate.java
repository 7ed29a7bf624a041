/*
 * Holds the provider of on/off switches that components read. The static field starts as the
 * shared default provider. setComponentHornDelegate swaps in a caller's non-null provider, and
 * getHornConfig returns whichever provider is current. A provider must be installed before
 * components read it if its values are to take effect.
 */
package com.meituan.android.mrn.horn;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ComponentHornDelegate {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static IComponentHornConfigInterface sHornConfig = DefaultComponentHornDelegate.getInstance();

        public static void setComponentHornDelegate(IComponentHornConfigInterface hornConfig) {
            Object[] args = {hornConfig};
            ChangeQuickRedirect redirect = ComponentHornDelegate.changeQuickRedirect;
            // Hands the call to an installed hot-patch, if there is one
            if (PatchProxy.isSupport(args, null, redirect, true, "eb0214c05020a50e22d40be7a21a0358",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, null, redirect, true, "eb0214c05020a50e22d40be7a21a0358");
                return;
            }
            // Rejecting null keeps a null provider out of sHornConfig, so readers need no null
            // check.
            if (hornConfig == null) {
                throw new IllegalArgumentException();
            }
            sHornConfig = hornConfig;
        }

        public static IComponentHornConfigInterface getHornConfig() {
            return sHornConfig;
        }

}
