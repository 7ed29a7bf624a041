/*
 * Makes three static calls in order. The first sets the app info: the id, a true flag, the string
 * "web" and the package name. The other two start the config manager and the MSS uploader, each
 * given the Application.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.sankuai.pagemonitor.PageMonitor;
import com.sankuai.pagemonitor.config.ConfigManager2;
import com.sankuai.pagemonitor.mss.MssUploader;

/**
 * Starts the page error monitor.
 */
public class PageMonitorInit extends InitTask {

    public PageMonitorInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // 107 is the id the app reports itself under (see LogoutJsHandler).
        PageMonitor.setAppInfo(107, true, "web", application.getPackageName());
        ConfigManager2.init(application);
        MssUploader.init(application);
    }
}
