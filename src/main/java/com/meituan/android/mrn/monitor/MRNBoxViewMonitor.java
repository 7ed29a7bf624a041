/*
 * Registers one MRNBoxViewMonitor with MRNBoxViewReporterDelegate, which then serves as its
 * IBoxViewReporter. Each metric report is logged through FLog and forwarded to MRNDashboard with
 * its extras attached as tags. The box render timeout comes from ImageConfig, with a fallback when
 * the configured value is not positive. init checks a static flag once without and once with the
 * class lock, so repeated or concurrent calls register at most one instance. Each method first
 * asks PatchProxy whether a redirect is registered; if so, the call goes to accessDispatch and the
 * body is skipped.
 */
package com.meituan.android.mrn.monitor;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.component.report.IBoxViewReporter;
import com.meituan.android.mrn.component.report.MRNBoxViewReporterDelegate;
import com.meituan.android.mrn.config.ImageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MRNBoxViewMonitor implements IBoxViewReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean sIsInitialized;

    public static void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c493b265bf1faa1aae7b409a7da7ec6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c493b265bf1faa1aae7b409a7da7ec6d");
        } else if (sIsInitialized) {
        } else {
            synchronized (MRNBoxViewMonitor.class) {
                // Rechecked under the lock because a thread that waited here may find that another
                // thread already registered an instance and set the flag.
                if (sIsInitialized) {
                } else {
                    MRNBoxViewReporterDelegate.setMRNBoxViewReporter(new MRNBoxViewMonitor());
                    sIsInitialized = true;
                }
            }
        }
    }

    @Override // com.meituan.android.mrn.component.report.IBoxViewReporter
    public void reportBoxViewMetrics(String reportId, Map<String, String> extras, float value) {
        Object[] objArr = {reportId, extras, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92aef3f057af70c4573df2adbe87ef50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92aef3f057af70c4573df2adbe87ef50");
            return;
        }
        FLog.i("[MRNBoxViewMonitor@reportBoxViewMetrics] ", "reportId: " + reportId + " value: " + value + " ,tags: " + extras);
        MRNDashboard.newInstance().appendTags(extras).sendKV(reportId, value);
    }

    @Override // com.meituan.android.mrn.component.report.IBoxViewReporter
    public long getBoxRenderTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5074c2fb01976c466dba1035886e1f08", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5074c2fb01976c466dba1035886e1f08")).longValue();
        }
        long time = ImageConfig.getInstance().getMRNBoxLoadTimeout();
        // A configured value of 0 or below counts as unset: 0 or -1 returns 3500, while 2000
        // returns 2000.
        return time <= 0 ? 3500L : time;
    }
}
