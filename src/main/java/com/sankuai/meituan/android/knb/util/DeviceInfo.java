/*
 * Reads the battery level from the system's sticky battery broadcast.
 */
package com.sankuai.meituan.android.knb.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads device state for the page.
 */
public class DeviceInfo {
    /** The battery level in percent, or -1 when the system does not tell it. */
    public static int getRemainingBattery(Context context) {
        // With a null receiver nothing is registered; the call only returns the last sticky
        // intent.
        Intent battery = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Scaled to percent with integer division: level 45 of scale 50 gives 90, and 1 of 3 gives
        // 33.
        return level * 100 / scale;
    }
}
