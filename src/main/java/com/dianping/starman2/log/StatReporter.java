/*
 * Reports request page-view statistics through the DefaultMonitorService base, configured from the
 * global values in Config2.
 */
package com.dianping.starman2.log;

import com.dianping.starman2.Config2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatReporter extends com.dianping.monitor.impl.DefaultMonitorService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * super receives Config2.context and Config2.version as they are when the instance is made, so
     * Config2 must be filled in first; the PatchProxy check comes after super because Java
     * requires the super call first, so a patch can only add work here, not skip it.
     */
    public StatReporter() {
        super(Config2.context, Config2.version);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5cb2cdc69441a6b82357a050cfdaedda", 6917529027641081856L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5cb2cdc69441a6b82357a050cfdaedda");
    }

    /**
     * Read on every call, so a later change to Config2.unionid is seen.
     */
    @Override
    public String getUnionid() {
        return Config2.unionid;
    }

    /**
     * All pv4 arguments other than the four given are passed as zero or null.
     */
    public void reportPv(String command, int code, int responseBytes, int responseTime) {
        Object[] objArr = {command, new Integer(code), new Integer(responseBytes), new Integer(responseTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f2f3d9f6183a61b548314642df1ce1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f2f3d9f6183a61b548314642df1ce1e");
        } else {
            // command, code, responseBytes and responseTime go to pv4's second, fifth, seventh and eighth arguments.
            super.pv4(0L, command, 0, 0, code, 0, responseBytes, responseTime, null, null);
        }
    }
}
