/*
 * Holds two objects and hands them out through ResultProvider: getRawResult returns the first
 * constructor argument and getResult the second, with no copying or checks.
 */
package com.dianping.dataservice.impl;

import com.dianping.dataservice.ResultProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServicePair implements ResultProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Object first;
    private Object second;

    public ServicePair(Object first, Object second) {
        Object[] objArr = new Object[]{first, second};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this constructor, the redirect runs instead and
        // both fields stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "453faef5375c23d3a87cf3db37e47cd4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "453faef5375c23d3a87cf3db37e47cd4");
            return;
        }
        this.first = first;
        this.second = second;
    }

    @Override
    public Object getRawResult() {
        return this.first;
    }

    @Override
    public Object getResult() {
        return this.second;
    }
}
