/*
 * Fixes a page name, event name and category at construction so that callers can then ask, view by
 * view, whether RequestLimitSetting currently limits the request, reusing the same three strings
 * on every check.
 */
package com.meituan.hotel.android.compat.util;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.hotel.android.compat.requestlimit.RequestLimitSetting;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestLimitChecker {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String pageName;
    private String eventName;
    private String category;

    public RequestLimitChecker(String pageName, String eventName, String category) {
        this.pageName = pageName;
        this.eventName = eventName;
        this.category = category;
    }

    public boolean checkRequestLimit(@NonNull View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "a0bebe2cf00562e84b335aeec6343bc8", 4611686018427387904L)) {
            return (boolean) PatchProxy
                    .accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                            "a0bebe2cf00562e84b335aeec6343bc8");
        } else {
            // Passes the stored strings together with a fixed 1 and null, and returns
            // RequestLimitSetting.isLimited's answer unchanged unless a patch redirect supplies
            // the result.
            return RequestLimitSetting
                    .isLimited(view, pageName, eventName, 1, category, null);
        }
    }
}
