/*
 * Forwards each received broadcast, with its context and intent, to
 * HornPushService.startHornService.
 */
package com.meituan.android.common.horn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HornPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HornPushService.startHornService(context, intent);
    }

}
