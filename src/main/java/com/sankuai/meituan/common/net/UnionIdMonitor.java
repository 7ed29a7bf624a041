/*
 * Overrides getUnionid of DefaultMonitorService and is usually reached through one shared
 * instance. getInstance creates that instance on first use with app id 10, and later calls return
 * it whatever context they pass. getUnionid prefers the global BaseConfig.uuid and otherwise falls
 * back to a value kept in cachedUuid.
 */
package com.sankuai.meituan.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnionIdMonitor extends com.dianping.monitor.impl.DefaultMonitorService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static UnionIdMonitor instance;
    private String cachedUuid;
    private Context context;

    public static UnionIdMonitor getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4d8ef6a9295047c6819730cc7328a35b", 4611686018427387904L)) {
            return (UnionIdMonitor) PatchProxy.accessDispatch(args, null, redirect, true, "4d8ef6a9295047c6819730cc7328a35b");
        }
        if (instance == null) {
            instance = new UnionIdMonitor(context, 10);
        }
        return instance;
    }

    public UnionIdMonitor(Context context, int appId) {
        // Java requires the super call first, so the superclass is set up even when the patch
        // guard below takes over, leaving the context field unset.
        super(context, appId);
        Object[] args = {context, Integer.valueOf(appId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d7309a253100d549997fb599f8699c83", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d7309a253100d549997fb599f8699c83");
            return;
        }
        this.context = context;
    }

    @Override
    public String getUnionid() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "18a1143ab35e37df46270eec42a5ab3a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "18a1143ab35e37df46270eec42a5ab3a");
        } else if (!TextUtils.isEmpty(BaseConfig.uuid)) {
            return BaseConfig.uuid;
        } else {
            // The cache is filled only while it is empty, so a lookup that gives null or an empty
            // string is retried on the next call, and such a result is returned as "" rather than
            // null.
            if (TextUtils.isEmpty(this.cachedUuid)) {
                this.cachedUuid = com.meituan.uuid.d.a().b(this.context);
            }
            if (TextUtils.isEmpty(this.cachedUuid)) {
                return "";
            }
            return this.cachedUuid;
        }
    }
}
