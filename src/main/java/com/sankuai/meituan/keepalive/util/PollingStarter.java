/*
 * Schedules the polling wake-up job, but only on API 21 or later and only when
 * KeepAliveUtils.isFeatureTwoEnabled() returns true; otherwise the call does nothing.
 */
package com.sankuai.meituan.keepalive.util;

import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.keepalive.KeepAliveUtils;
import com.sankuai.meituan.keepalive.polling.PollingWakeUpJobService;

public class PollingStarter {
    public static ChangeQuickRedirect patchRedirect;

    public static void startPolling(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "bdce10fe621e557843a5a444535a0eb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "bdce10fe621e557843a5a444535a0eb9");
            return;
        }
        // Checked before the feature flag, so below API 21 isFeatureTwoEnabled is never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (KeepAliveUtils.isFeatureTwoEnabled()) {
            PollingWakeUpJobService.scheduleJob(context);
        }
    }
}
