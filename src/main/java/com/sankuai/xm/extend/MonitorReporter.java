/*
 * Declares one method that accepts a CatEvent for reporting.
 */
package com.sankuai.xm.extend;

import com.sankuai.xm.monitor.cat.CatEvent;

public interface MonitorReporter {
    void report(CatEvent event);
}
