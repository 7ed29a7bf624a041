/*
 * Tells whether the build belongs to the internal test channel by comparing the global
 * BaseConfig.channel string with a fixed channel name.
 */
package com.meituan.hotel.android.compat.util;

import com.meituan.android.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 内测渠道
     */
    public static boolean isInternalTestChannel() {
        // When a patch redirect applies, its result is returned; otherwise the constant comes
        // first in equals, so a null channel yields false instead of throwing.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "ff25fb36fe851ae4d30bc6eabd499a1e", 4611686018427387904L)) {
            return (boolean) PatchProxy
                    .accessDispatch(new Object[0], null, changeQuickRedirect, true,
                            "ff25fb36fe851ae4d30bc6eabd499a1e");
        } else if ("meituaninternaltest".equals(BaseConfig.channel)) {
            return true;
        } else {
            return false;
        }
    }
}
