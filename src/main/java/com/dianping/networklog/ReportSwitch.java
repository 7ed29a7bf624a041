/*
 * Lets the log code ask whether reporting is on for a key and fetch the report configuration
 * string.
 */
package com.dianping.networklog;

public interface ReportSwitch {
    boolean isEnabled(String reportKey);

    String getReportConfig();
}
