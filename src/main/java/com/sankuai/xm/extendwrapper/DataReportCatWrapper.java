/*
 * Forwards monitoring events to the reporter that ExtendManager supplies, through one lazily
 * created instance. getInstance builds that instance once and has setTarget copy the reporter into
 * a static field. report reads the field under the instance lock and passes the event on. When no
 * reporter is set, the event is dropped after a warning. Exceptions from the lookup or the
 * delivery are logged and not rethrown.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.MonitorReporter;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.monitor.cat.CatEvent;

public class DataReportCatWrapper extends TargetWrapper<MonitorReporter> implements MonitorReporter{

    private static MonitorReporter target;
    private static DataReportCatWrapper instance;

    public static DataReportCatWrapper getInstance(){
        if (instance == null){
            synchronized (DataReportCatWrapper.class) {
                if (instance == null) {
                    instance = new DataReportCatWrapper();
                    // Runs right after construction, so report finds a reporter from the first
                    // call, provided ExtendManager already has one.
                    instance.setTarget();
                }
            }
        }

        return instance;
    }

    public void setTarget() {
        try {
            synchronized (DataReportCatWrapper.this) {
                // Calling setTarget again re-reads the reporter and replaces the stored one.
                target = ExtendManager.getInstance().getCatReporter();

                if (null == target) {
                    Logger2.warn("DataReportCatWrapper::setTarget null");
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "DataReportCatWrapper");
        }
    }

    public MonitorReporter getTarget() {
        synchronized (DataReportCatWrapper.this) {
            return target;
        }
    }

    @Override
    public void report(final CatEvent catEvent) {
        try {
            MonitorReporter reporter = getTarget();
            if (null == reporter) {
                Logger2.warn("DataReportCatWrapper::report sTarget null");
                // The event is lost here, and the caller gets no error.
                return;
            }
            reporter.report(catEvent);
        } catch (Exception e) {
            Logger2.error(e, "DataReportCatWrapper");
        }
    }
}
