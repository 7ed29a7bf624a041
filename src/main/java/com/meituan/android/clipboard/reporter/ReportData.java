/*
 * Plain record handed to IClipboardReporter.report: a scene string, a type string and a map of
 * logged values.
 */
package com.meituan.android.clipboard.reporter;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class ReportData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String logScene;
    public String logType;
    public Map<String, Object> logMap;
}
