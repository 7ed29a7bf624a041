/*
 * Builds a single address string from a location result by joining its city, district and detail
 * with no separators. The static method first asks PatchProxy, through the shared
 * changeQuickRedirect field, whether a replacement is supported; if so, it returns the dispatched
 * result instead of running its own body.
 */
package com.meituan.android.base.util;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddressUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AddressUtils() {
    }

    public static String getAddrStr(AddressResult result) {
        Object[] args = new Object[]{result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "ad6227638b6c9bc5b6422aae45ed6d8e", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(args, (Object)null, changeQuickRedirect, true, "ad6227638b6c9bc5b6422aae45ed6d8e");
        } else {
            StringBuilder builder = new StringBuilder();
            // The result must not be null, because getCity is called on it directly. A null part
            // is appended as the four letters "null".
            builder.append(result.getCity());
            builder.append(result.getDistrict());
            builder.append(result.getDetail());
            return builder.toString();
        }
    }
}
