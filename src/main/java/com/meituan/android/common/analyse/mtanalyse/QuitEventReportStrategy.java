/*
 * Decides whether an event is reported, accepting only events named exactly quit.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//quit事件需要上报
public class QuitEventReportStrategy implements ReportStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean needReport(Event event) {
        Object[] args = {event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // An active PatchProxy redirect supplies the answer instead of the check below.
        if (PatchProxy.isSupport(args, this, redirect, false, "5597bca17cd5e53816b82bd314c291aa", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "5597bca17cd5e53816b82bd314c291aa")).booleanValue();
        }
        // A null or differently cased name, such as Quit, returns false without throwing.
        return "quit".equals(event.getNm());
    }
}
