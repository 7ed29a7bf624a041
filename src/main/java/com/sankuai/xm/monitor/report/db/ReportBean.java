/*
 * Carries one report in public fields with no checks; unset strings stay null and unset numbers
 * stay 0.
 */
package com.sankuai.xm.monitor.report.db;

/**
 * One monitoring report as EleReportHandler builds it: the event name, its JSON, when it was made,
 * the report kind, the request id and the priority that ElephantMonitorService stamps on it.
 */
public class ReportBean {
    public String name;
    public String value;
    public long time;
    public String type;
    public String value1;
    public int priority;
}
