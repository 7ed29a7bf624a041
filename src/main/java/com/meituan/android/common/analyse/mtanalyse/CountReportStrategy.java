/*
 * Decides when stored events should be reported by looking only at how many rows the event table
 * holds; the event passed in is not inspected.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CountReportStrategy implements ReportStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Store whose row count drives the decision; this strategy only reads from it.
     */
    private DbController dbController;

    public CountReportStrategy(DbController dbController) {
        if (PatchProxy.isSupport(new Object[]{dbController}, this, changeQuickRedirect, false, "7d96d0fb211256804b491081cc19f966", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{dbController}, this, changeQuickRedirect, false, "7d96d0fb211256804b491081cc19f966");
            return;
        }
        this.dbController = dbController;
    }

    /**
     * The threshold is inclusive: 99 stored rows give false, 100 or more give true. Because a
     * failing count() reports 0, a database error never triggers a report.
     */
    @Override
    public boolean needReport(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "adbb1495765a800071c637cb9572e0de", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "adbb1495765a800071c637cb9572e0de");
        }
        //todo 上报条数去除硬编码
        return dbController.count() >= 100;
    }
}
