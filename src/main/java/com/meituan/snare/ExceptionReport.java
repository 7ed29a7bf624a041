/*
 * Adds no state; it only narrows Report to the type that listeners receive.
 */
package com.meituan.snare;

/**
 * The report of an uncaught exception, handed to an ExceptionReportListener.
 */
public class ExceptionReport extends Report {

    public ExceptionReport(String guid, String log) {
        super(guid, log);
    }
}
