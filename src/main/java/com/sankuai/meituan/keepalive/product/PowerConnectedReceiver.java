/*
 * Tracks whether the device is on external power. A process-wide static flag is set when a power
 * connected broadcast arrives and cleared on power disconnected, and getIsCharging reads that
 * flag.
 */
package com.sankuai.meituan.keepalive.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PowerConnectedReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts false and changes only when a broadcast arrives. Until the first connect event after
     * the process starts, it reports not charging even if a charger is already attached.
     */
    private static boolean sIsCharging = false;

    public PowerConnectedReceiver() {
    }

    public static boolean getIsCharging() {
        return sIsCharging;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "cfd4534cedcf3fafd6d880606d240bfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "cfd4534cedcf3fafd6d880606d240bfd");
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED:
                sIsCharging = true;
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                sIsCharging = false;
                break;
            // Any other action leaves the flag unchanged.
            default:
                break;
        }
    }


}
