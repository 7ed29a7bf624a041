/*
 * Base class for login plugins with element type T; it stores an int type, the shared LoginContext
 * and a mutable list of items, and inherits its login-listener callbacks from NoOpLoginListener.
 */
package com.sankuai.xm.login.plugins;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.manager.LoginContext;
import com.sankuai.xm.login.manager.NoOpLoginListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlugin<T> extends NoOpLoginListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected LoginContext loginContext;
    protected List<T> items;
    protected int type;

    public BasePlugin(int type, LoginContext loginContext) {
        Object[] objArr = {new Integer(type), loginContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch intercepts the constructor, it runs instead and the early return leaves type,
        // loginContext and items unassigned, so items stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "58c22d14e9d524183f438325840c28e6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "58c22d14e9d524183f438325840c28e6");
            return;
        }
        this.type = type;
        this.loginContext = loginContext;
        // Each plugin gets its own empty list, so without a patch, items is non-null after
        // construction.
        this.items = new ArrayList<>();
    }
}
