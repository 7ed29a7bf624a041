/*
 * Base class for the environment settings, holding the list of SignalDataMessage that
 * NetworkSetting requires, while subclasses supply the fixed host, port and URL getters. The list
 * is static, so every instance of every subclass reads and writes the same one.
 */
package com.sankuai.xm.network.setting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protosingal.SignalDataMessage;
import com.sankuai.xm.base.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSetting implements NetworkSetting{

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Shared across classes: a list set through a DevSetting is what a TestSetting returns.
     */
    private static final List<SignalDataMessage> signalList = new ArrayList();

    @Override
    public List<SignalDataMessage> getSignalList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "debc68fdcb18ed36569061985a4db7d6", 6917529027641081856L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "debc68fdcb18ed36569061985a4db7d6");
        }
        // Returns null rather than an empty list when nothing is stored, and otherwise a new
        // ArrayList copy, so callers can change it without touching the shared list.
        synchronized (this) {
            if (signalList.isEmpty()) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(signalList);
            return arrayList;
        }
    }

    @Override
    public void setSignalList(List<SignalDataMessage> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d2b8ad1b349b4215b70b6cb964b05275", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d2b8ad1b349b4215b70b6cb964b05275");
        } else if (!CollectionUtils2.isEmpty(list)) {
            synchronized (this) {
                // clear and addAll run under one lock, so getSignalList on the same instance never
                // sees a half-replaced list.
                signalList.clear();
                signalList.addAll(list);
            }
        }
    }
}
