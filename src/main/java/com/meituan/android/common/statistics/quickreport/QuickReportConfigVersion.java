/*
 * Holds the version service response, whose data element getConfigVersion reads; code starts at
 * -1.
 */
package com.meituan.android.common.statistics.quickreport;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;

public class QuickReportConfigVersion {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code = -1;
    public String message;
    public JsonElement data;


}
