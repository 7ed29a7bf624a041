package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Huawei push SDK's receiver, which the vendor's push system sends tokens,
 * messages and notification events to. No vendor push system is here: a received intent's
 * "device_token", "msg_data" (bytes) or "event" extra is handed to the matching callback.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    /** What happened to a notification that the vendor showed. */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (extras.containsKey("device_token")) {
            onToken(context, extras.getString("device_token"), extras);
        } else if (extras.containsKey("msg_data")) {
            onPushMsg(context, extras.getByteArray("msg_data"), extras);
        } else if (extras.containsKey("event")) {
            onEvent(context, Event.valueOf(extras.getString("event")), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
