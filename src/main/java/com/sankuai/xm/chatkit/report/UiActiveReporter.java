/*
 * Turns an activity class name into a numeric screen id and sends that id as a ui_active monitor
 * event. A caller can pass getActivityType's result to reportUiActive along with the same class
 * name, and the name is sent only when the id is -1. Both methods defer to PatchProxy when a patch
 * is registered for them, and getActivityType then returns the patched result instead of its own.
 */
package com.sankuai.xm.chatkit.report;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.monitor.MonitorReporter;

import java.util.HashMap;
import java.util.Map;

public class UiActiveReporter {
    public static ChangeQuickRedirect patchRedirect;

    // Maps an activity class name to its report id; -1 when the name is not known.
    public static int getActivityType(String className) {
        int activityType;
        Object[] objArr = {className};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7001b407a98a1a1a0af6ed54d8f9d3d0", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7001b407a98a1a1a0af6ed54d8f9d3d0")).intValue();
        }
        // A switch on a null String throws NullPointerException, so null and empty names both
        // become "" and fall through to the default id of -1.
        if (TextUtils.isEmpty(className)) {
            className = "";
        }
        // Paired class names from the ui and imui packages share one id, ids 0 to 9 each appear
        // exactly once, and only SessionListActivity is matched by its simple name, so its fully
        // qualified name gives -1.
        switch (className) {
            case "com.sankuai.xm.ui.activity.FileDownloadActivity":
            case "com.sankuai.xm.imui.common.activity.FileDownloadActivity":
                activityType = 0;
                break;
            case "com.sankuai.xm.ui.session.SessionActivity":
            case "com.sankuai.xm.imui.session.SessionActivity":
                activityType = 1;
                break;
            case "com.sankuai.xm.ui.activity.LinkActivity":
            case "com.sankuai.xm.imui.common.activity.LinkActivity":
                activityType = 2;
                break;
            case "SessionListActivity":
                activityType = 3;
                break;
            case "com.sankuai.xm.ui.imagepick.ImagePickActivity":
            case "com.sankuai.xm.imui.imagepick.ImagePickActivity":
                activityType = 8;
                break;
            case "com.sankuai.xm.ui.activity.CalendarActivity":
            case "com.sankuai.xm.imui.calendar.CalendarActivity":
                activityType = 5;
                break;
            case "com.sankuai.xm.video.PlayVideoActivity":
                activityType = 7;
                break;
            case "com.sankuai.xm.video.RecordVideoActivity":
                activityType = 9;
                break;
            case "com.sankuai.xm.ui.activity.WebViewActivity":
            case "com.sankuai.xm.imui.common.activity.WebViewActivity":
                activityType = 6;
                break;
            case "com.sankuai.xm.imui.preview.PreviewImgActivity":
                activityType = 4;
                break;
            default:
                activityType = -1;
                break;
        }
        return activityType;
    }

    /**
     * Pass -1 for a screen getActivityType does not know. Only then is className sent as "name", so
     * known screens are reported by id alone.
     */
    public static void reportUiActive(int activityType, String className) {
        Object[] objArr = {new Integer(activityType), className};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "13d037fbafe956952eccff313ee01970", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "13d037fbafe956952eccff313ee01970");
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        // The id is sent as given, so a value other than -1 that lies outside 0 to 9 is reported
        // without a name.
        hashMap.put("id", Integer.valueOf(activityType));
        if (activityType == -1) {
            hashMap.put("name", className);
        }
        MonitorReporter.reportEvent("ui_active", hashMap);
    }
}
