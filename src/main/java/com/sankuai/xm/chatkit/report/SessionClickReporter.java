/*
 * Sends session_click monitor events whose payload always holds type 1 and the given id, and
 * reportSessionClick forwards to reportSessionClickNamed with an empty name. Each method first
 * asks PatchProxy whether a patch is registered for it and, if so, dispatches to the patch and
 * skips its own body.
 */
package com.sankuai.xm.chatkit.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.monitor.MonitorReporter;

import java.util.HashMap;
import java.util.Map;

public class SessionClickReporter {
    public static ChangeQuickRedirect patchRedirect;

    public static void reportSessionClick(int id) {
        Object[] objArr = {new Integer(id)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a19c14429f79c4c0265cf023e38877bb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a19c14429f79c4c0265cf023e38877bb");
        } else {
            reportSessionClickNamed(id, "");
        }
    }

    public static void reportSessionClickNamed(int id, String name) {
        Object[] objArr = {new Integer(id), name};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ec92493bdfdc4096488f3ecf491fdb49", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ec92493bdfdc4096488f3ecf491fdb49");
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", 1);
        hashMap.put("id", Integer.valueOf(id));
        // Only ids 16 and -1 carry a name, so reportSessionClick(16) still sends name as the empty
        // string, while any other id drops the name argument.
        if (id == 16 || id == -1) {
            hashMap.put("name", name);
        }
        MonitorReporter.reportEvent("session_click", hashMap);
    }
}
