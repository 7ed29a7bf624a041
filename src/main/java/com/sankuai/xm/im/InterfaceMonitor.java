/*
 * Reports one call-level metric: the function name, elapsed time, result code and type are packed
 * into a map and sent to MonitorReporter under the "interface" key.
 */
package com.sankuai.xm.im;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.monitor.MonitorReporter;

import java.util.HashMap;
import java.util.Map;

public class InterfaceMonitor {
    /**
     * Patch hook: if it is set and PatchProxy.isSupport accepts the call, accessDispatch handles
     * the call and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static void reportInterface(String func, long time, int result, short type) {
        Object[] objArr = {func, new Long(time), new Integer(result), new Short(type)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "233d24d1d18ea21f3a08034ebb48be1d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "233d24d1d18ea21f3a08034ebb48be1d");
            return;
        }
        // The values are boxed under fixed keys; a null func goes into the map as a null value.
        Map<String, Object> hashMap = new HashMap();
        hashMap.put("func", func);
        hashMap.put("time", Long.valueOf(time));
        hashMap.put("result", Integer.valueOf(result));
        hashMap.put("type", Short.valueOf(type));
        MonitorReporter.report("interface", hashMap);
    }
}
