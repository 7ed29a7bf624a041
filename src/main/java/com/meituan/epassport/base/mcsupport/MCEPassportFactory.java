/*
 * Hands out IMCEPassport instances. Each create call returns a new MCEPassport, so adapters cached
 * by one instance are not shared with another.
 */
package com.meituan.epassport.base.mcsupport;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCEPassportFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IMCEPassport create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b7a7e55c5c0861518a1d143eb41d82c5", 4611686018427387904L)) {
            return (IMCEPassport) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b7a7e55c5c0861518a1d143eb41d82c5");
        }
        return new MCEPassport();
    }
}
