/*
 * Implements ReportSwitch by delegating both questions to the LogReportSwitcher singleton, so its
 * answers follow whatever configuration that switcher currently holds. It keeps no state of its
 * own.
 */
package com.dianping.networklog;

import com.dianping.logreportswitcher.LogReportSwitcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportSwitcher implements ReportSwitch {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getReportConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad984e0e8685f4cbffaef8230492cede", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad984e0e8685f4cbffaef8230492cede");
        }
        return LogReportSwitcher.getInstance().getConfig();
    }

    @Override
    public boolean isEnabled(String reportKey) {
        if (PatchProxy.isSupport(new Object[]{reportKey}, this, changeQuickRedirect, false, "2d740f016114aa25783e90280789b457", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{reportKey}, this, changeQuickRedirect, false, "2d740f016114aa25783e90280789b457")).booleanValue();
        }
        // Each call queries the singleton again, so no answer is cached here and changes in the
        // switcher show up on the next call.
        return LogReportSwitcher.getInstance().isEnabled(reportKey);
    }
}
