/*
 * Holds a scope and group pair that is fixed at construction, since the class has no setters.
 */
package com.dianping.titans.offline.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OfflineRequestEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String group;
    private String scope;

    /**
     * Parameters come scope first and group second, the reverse of the field declaration order.
     * When PatchProxy takes over, both assignments are skipped.
     */
    public OfflineRequestEntity(String scope, String group) {
        Object[] args = {scope, group};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "24e0ba0629208f7aa7ee0399263bd6b3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "24e0ba0629208f7aa7ee0399263bd6b3");
            return;
        }
        this.scope = scope;
        this.group = group;
    }

    public String getScope() {
        return this.scope;
    }

    public String getGroup() {
        return this.group;
    }
}
