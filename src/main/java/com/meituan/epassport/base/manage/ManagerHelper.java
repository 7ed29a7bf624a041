/*
 * Holds one process-wide IManagerInterface in a static field. setManagerInterface has to run
 * before any getManagerInterface call, because the getter throws IllegalStateException while the
 * field is still null.
 */
package com.meituan.epassport.base.manage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * IManagerInterface快捷使用类
 */
public class ManagerHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static IManagerInterface sManagerInterface;

    /**
     * A later call replaces the stored implementation. Passing null clears it, so later gets throw
     * again.
     */
    public static void setManagerInterface(IManagerInterface managerInterface) {
        ManagerHelper.sManagerInterface = managerInterface;
    }

    public static IManagerInterface getManagerInterface() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7a4620c7e4e12da81f03bd871b9bcf22", 4611686018427387904L)) {
            return (IManagerInterface) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7a4620c7e4e12da81f03bd871b9bcf22");
        }
        if (sManagerInterface == null) {
            throw new IllegalStateException("EpassportAccountManager not initialized!");
        }
        return sManagerInterface;
    }
}
