/*
 * Maps an activity's class name to a small integer code and reports that code to MonitorReporter
 * under the event key "ui_active". getActivityType yields a code from 0 to 9 for the names it
 * lists and -1 for any other name; reportUiActive takes a code and a name and attaches the name
 * only when the code is -1. This matches getActivityType's fallback, so a listed screen reports
 * just its number and any other screen also carries its raw name.
 */
package com.sankuai.xm.imui.common.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.monitor.MonitorReporter;

import java.util.HashMap;
import java.util.Map;

public class UiActiveReporter {
    // Robust hot-patch hook; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getActivityType(final String activityName) {
        Object[] args = {activityName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "5d45c4094319396a2272bddea31a0ac2", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "5d45c4094319396a2272bddea31a0ac2");
        }
        // A string switch needs a non-null value, so null becomes the empty string, which matches
        // no case and falls through to -1. Several cases pair an imui and a ui package path on one
        // code, e.g. either SessionActivity path yields 1.
        switch (activityName == null ? "" : activityName) {
            case "com.sankuai.xm.imui.common.activity.FileDownloadActivity":
            case "com.sankuai.xm.ui.activity.FileDownloadActivity":
                return 0;//文件下载
            case "com.sankuai.xm.imui.session.SessionActivity":
            case "com.sankuai.xm.ui.session.SessionActivity":
                return 1;//会话
            case "com.sankuai.xm.ui.activity.LinkActivity":
                return 2; //链接
            // This label is a bare class name, so only the exact string "SessionListActivity"
            // yields 3; a fully qualified name ending in SessionListActivity matches no case and
            // returns -1.
            case "SessionListActivity":
                return 3; //会话列表
            case "com.sankuai.xm.integration.mediapreviewer.preview.PreviewImgActivity":
                return 4;//预览
            case "com.sankuai.xm.ui.activity.CalendarActivity":
                return 5;//日历
            case "com.sankuai.xm.imui.common.activity.WebViewActivity":
            case "com.sankuai.xm.ui.activity.WebViewActivity":
                return 6;//webview
            case "com.sankuai.xm.video.PlayVideoActivity":
                return 7;//视频播放
            case "com.sankuai.xm.imui.imagepick.ImagePickActivity":
            case "com.sankuai.xm.ui.imagepick.ImagePickActivity":
                return 8;//图片选择
            case "com.sankuai.xm.video.RecordVideoActivity":
                return 9;
        }
        return -1;
    }

    public static void reportUiActive(int activityId, String activityName) {
        Object[] args = {new Integer(activityId), activityName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "26eda7aadff62273f861c8ac5343bd53", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "26eda7aadff62273f861c8ac5343bd53");
            return;
        }
        final Map<String, Object> data = new HashMap<>();
        data.put("id", activityId);
        // The name goes into the payload only here, e.g. (4, anything) sends {id=4}, while (-1,
        // "x.FooActivity") sends {id=-1, name=x.FooActivity}.
        if (activityId == -1) {
            data.put("name", activityName);
        }
        MonitorReporter.report("ui_active", data);
    }
}
