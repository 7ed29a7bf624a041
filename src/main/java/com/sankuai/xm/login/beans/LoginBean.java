/*
 * Base for the login beans: a fixed type chosen by the subclass (0 for AccountBean, 1 for
 * SessionBean, 2 for TokenBean) plus an optional LvsServer that stays null until setLvs is called.
 */
package com.sankuai.xm.login.beans;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.manager.lvs.LvsServer;

public class LoginBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int type = 0;
    private LvsServer lvs;

    public LoginBean(int type) {
        Object[] args = {Integer.valueOf(type)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "81fba83a6325b66123ae6b7ba3eb016b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "81fba83a6325b66123ae6b7ba3eb016b");
            return;
        }
        // There is no setter, so type keeps the constructor's value; if a patch takes over, the
        // field keeps its initial 0.
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public LvsServer getLvs() {
        return lvs;
    }

    public void setLvs(LvsServer lvs) {
        this.lvs = lvs;
    }
}
