/*
 * Static entry point that forwards each log call to the AsyncLogger singleton, fetched once when
 * this class is initialized.
 */
package com.meituan.ssologin.utils.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Logger2 {
    public static AsyncLogger impl;


    static {
        impl = AsyncLogger.getInstance();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static void log(Object tag, String format, Object... args) {

        Object[] parameters = new Object[]{tag, format, args};
        if(PatchProxy.isSupport(parameters, null,changeQuickRedirect, true, "f6f5e51ec0b438f7d38d846d5ad4ddb9", 4611686018427387904L)){
            PatchProxy.accessDispatch(parameters, null,changeQuickRedirect, true, "f6f5e51ec0b438f7d38d846d5ad4ddb9");
            return;
        }
        // Arguments pass through unchanged, so formatting and level filtering happen in
        // AsyncLogger.
        impl.log(tag, format, args);
    }
}
