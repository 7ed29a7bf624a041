/*
 * Packs an exception description into a three-field map and sends it as an "exception" event
 * through the data report wrapper singleton, unless a registered patch takes over the call.
 */
package com.sankuai.xm.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportException(String name, String func, String msg) {
        Object[] args = {name, func, msg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b381f6011ddedf11e28c0f00b0c1b746", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "b381f6011ddedf11e28c0f00b0c1b746");
            return;
        }
        // The keys are fixed as name, func and msg, and null arguments are stored as they are,
        // since HashMap accepts null values.
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("func", func);
        map.put("msg", msg);
        com.sankuai.xm.extendwrapper.DataReportMagicWrapper.getInstance().reportEvent("exception", map);
    }
}
