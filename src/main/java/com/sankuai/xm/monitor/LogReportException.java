/*
 * Checked exception for log reporting that carries an integer errorType alongside the message and
 * optional cause, so callers can branch on the failure kind.
 */
package com.sankuai.xm.monitor;

import com.meituan.robust.ChangeQuickRedirect;

public class LogReportException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int errorType;

    public LogReportException(int errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public LogReportException(int errorType, String message, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
    }
}
