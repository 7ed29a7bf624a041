/*
 * Passes counts of sent and received traffic to the stats callback that ExtendManager supplies,
 * through one lazily created instance. setTarget stores the callback in a static field, and
 * logLcTrafficStatics reads it under the instance lock before forwarding. With no callback set,
 * the counts are discarded after a warning. Exceptions from the lookup or the callback are logged
 * and never reach the caller.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.StatsCallback;
import com.sankuai.xm.log.Logger2;

public class DataReportTrafficWrapper extends TargetWrapper<StatsCallback> implements StatsCallback{

    private static StatsCallback target;
    private static DataReportTrafficWrapper instance;

    public static DataReportTrafficWrapper getInstance(){
        if (instance == null){
            synchronized (DataReportTrafficWrapper.class) {
                if (instance == null) {
                    instance = new DataReportTrafficWrapper();
                    // Fills the target before the instance is published, so the first caller
                    // already sees whatever callback ExtendManager holds.
                    instance.setTarget();
                }
            }
        }

        return instance;
    }

    public void setTarget() {
        try {
            synchronized (DataReportTrafficWrapper.this) {
                target = ExtendManager.getInstance().getStatsCallback();

                if (null == target) {
                    Logger2.warn("DataReportTrafficWrapper::setTarget null");
                }
            }
        } catch (Exception e1) {
            Logger2.error(e1, "DataReportTrafficWrapper");
        }
    }

    public StatsCallback getTarget() {
        synchronized (DataReportTrafficWrapper.this) {
            return target;
        }
    }


    @Override
    public void logLcTrafficStatics(final long sent, final long received) {
        try {
            StatsCallback reporter = getTarget();
            if (null == reporter) {
                Logger2.warn("DataReportTrafficWrapper::logLcTrafficStaticsEvent sTarget null");
                // The counts from this call are lost; nothing buffers them for a later callback.
                return;
            }
            // Both values pass through unchanged; no range check is made here.
            reporter.logLcTrafficStatics(sent, received);
        } catch (Exception e1) {
            Logger2.error(e1, "DataReportTrafficWrapper");
        }
    }


}
