/*
 * Broadcasts a message's JSON text under a fixed action, and setPackage limits it to receivers
 * inside this app.
 */
package com.dianping.base.push.pushservice.dp.impl3v8;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Hands a pass-through push message (one that shows no notification) to the app's receivers.
 */
public class PassThroughMessageSender {

    public static final String ACTION = "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE";

    private PassThroughMessageSender() {
    }

    public static void sendPassThroughMsg(Context context, JSONObject message) {
        // Receivers get the message as the string extra "message" and must parse it back into
        // JSON.
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("message", message.toString()));
    }
}
