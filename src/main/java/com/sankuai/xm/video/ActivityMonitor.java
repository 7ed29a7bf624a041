/*
 * Maps an activity class name to a small integer code and reports that code as a "ui_active" event
 * through MonitorReporter. Most screens are listed under two package paths, and both paths give
 * the same code. reportUiActive takes a code from getActivityCode and adds the raw name only when
 * the code is -1.
 */
package com.sankuai.xm.video;

import android.text.TextUtils;

import com.sankuai.xm.monitor.MonitorReporter;

import java.util.HashMap;

public class ActivityMonitor {

    public static int getActivityCode(String className) {
        int activityId;
        // A null or empty name is switched on as an empty string, because switching on a null
        // String throws NullPointerException, so it reaches the default. "SessionListActivity" is
        // the one case matched without a package prefix.
        switch (TextUtils.isEmpty(className) ? "" : className) {
            case "com.sankuai.xm.ui.session.SessionActivity":
            case "com.sankuai.xm.imui.session.SessionActivity":
                activityId = 1;
                break;
            case "SessionListActivity":
                activityId = 3;
                break;
            case "com.sankuai.xm.ui.activity.FileDownloadActivity":
            case "com.sankuai.xm.imui.common.activity.FileDownloadActivity":
                activityId = 0;
                break;
            case "com.sankuai.xm.ui.activity.LinkActivity":
            case "com.sankuai.xm.imui.common.activity.LinkActivity":
                activityId = 2;
                break;
            case "com.sankuai.xm.imui.preview.PreviewImgActivity":
                activityId = 4;
                break;
            case "com.sankuai.xm.ui.activity.CalendarActivity":
            case "com.sankuai.xm.imui.calendar.CalendarActivity":
                activityId = 5;
                break;
            case "com.sankuai.xm.ui.activity.WebViewActivity":
            case "com.sankuai.xm.imui.common.activity.WebViewActivity":
                activityId = 6;
                break;
            case "com.sankuai.xm.video.PlayVideoActivity":
                activityId = 7;
                break;
            case "com.sankuai.xm.ui.imagepick.ImagePickActivity":
            case "com.sankuai.xm.imui.imagepick.ImagePickActivity":
                activityId = 8;
                break;
            case "com.sankuai.xm.video.RecordVideoActivity":
                activityId = 9;
                break;
            // Any unlisted name gives -1; for example "com.example.OtherActivity" returns -1.
            default:
                activityId = -1;
                break;
        }
        return activityId;
    }

    public static void reportUiActive(int activityId, String name) {
        HashMap<String, Object> params = new HashMap();
        params.put("id", activityId);
        // Only unmapped screens carry the name; for a known code the id alone is reported.
        if (activityId == -1) {
            params.put("name", name);
        }
        MonitorReporter.report("ui_active", params);
    }
}
