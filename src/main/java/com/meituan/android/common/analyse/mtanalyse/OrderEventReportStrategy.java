/*
 * Decides whether an event is reported by its name alone, accepting only order and pay.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//order和pay事件需要上报
public class OrderEventReportStrategy implements ReportStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean needReport(Event event) {
        Object[] args = {event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports an active redirect, its Boolean result replaces the name check
        // below.
        if (PatchProxy.isSupport(args, this, redirect, false, "58cbe3596a62587b71849d7786e4d3d9", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "58cbe3596a62587b71849d7786e4d3d9")).booleanValue();
        }
        // Comparing constant-first means a null name gives false instead of throwing; matching is
        // exact and case-sensitive.
        return "order".equals(event.getNm()) || "pay".equals(event.getNm());
    }
}
