/*
 * Singleton subclass of DiagnoseTool that adds recording and lookup methods whose bodies are empty
 * or return fixed values: extractString gives an empty string and getDeviceInfo gives null. It
 * keeps its own patch slot, changeQuickRedirect3, separate from the inherited changeQuickRedirect,
 * and only getInstance consults it.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DiagnoseToolManager extends DiagnoseTool {
    public static ChangeQuickRedirect changeQuickRedirect3;
    private static DiagnoseToolManager instance;

    /**
     * Creates the single instance on the first call, and the class-level lock stops two threads
     * from each creating one. A registered patch can return its own object instead, and then the
     * stored instance is left untouched.
     */
    public static synchronized DiagnoseToolManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fa55607becf51948a9fa284656917034", 4611686018427387904L)) {
            return (DiagnoseToolManager) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "fa55607becf51948a9fa284656917034");
        }
        if (instance == null) {
            instance = new DiagnoseToolManager();
        }
        return instance;
    }

    public void recordObject(Object obj, String tag) {
    }

    public String extractString(JSONObject json, String name) {
        return "";
    }

    public void recordMetric(String metricName, double value) {
    }

    public void recordRange(String metricName, double min, double max, String unit) {
    }

    public void recordFlag(String category, double value, boolean flag, int count) {
    }

    public void recordPair(String category, String metric, double command, double gitlog) {
    }

    public void recordPairWithTag(String category, String metric, double command, double result, String ct) {
    }

    public void recordBoolean(String category, boolean boolean_tag) {
    }

    public void recordTime(long timpstamp) {
    }

    public void recordEvent(String event) {
    }

    public void recordDuration(long duration) {
    }

    @Deprecated
    public void markView(View view, int refreshTN) {
    }

    public void recordStatus(String metricName, boolean hasActionMessage) {
    }

    /**
     * Returns null, so callers must check the result before using it.
     */
    public String getDeviceInfo(Context context) {
        return null;
    }
}
