/*
 * Keeps the ids of handled messages as a string set in its own preferences file, and turns each
 * new message into a notification. isDuplicate and markPushed are synchronized on the one
 * instance, so within this process one read-copy-write of the set is never interleaved with
 * another. saveMessage marks the id first and only then builds the tap intent and the
 * notification.
 */
package com.dianping.base.push.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The push messages already handled (by id, so that a message that comes twice, or over two
 * vendors' channels, is shown once), and the notification of each new one.
 */
public class PushRecordStore {

    static final String CLICK_ACTION = "com.dianping.dpmtpush.CLICK_NOTIFICATION";

    private static final String CHANNEL_ID = "push_message";

    private static final String KEY_IDS = "pushed_ids";

    private static volatile PushRecordStore instance;

    private final Context context;

    private final SharedPreferences records;

    private PushRecordStore(Context context) {
        this.context = context;
        this.records = context.getSharedPreferences("dppush_records", Context.MODE_PRIVATE);
    }

    /** One per application context. */
    public static PushRecordStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        PushRecordStore current = instance;
        if (current == null || current.context != app) {
            synchronized (PushRecordStore.class) {
                if (instance == null || instance.context != app) {
                    instance = new PushRecordStore(app);
                }
                current = instance;
            }
        }
        return current;
    }

    public synchronized boolean isDuplicate(String msgId) {
        // A missing set reads as empty, so at first every id counts as new.
        return records.getStringSet(KEY_IDS, new HashSet<String>()).contains(msgId);
    }

    public synchronized void markPushed(String msgId) {
        // The set is copied because the one SharedPreferences returns must not be changed in
        // place; writing back a new set is what makes apply store the change.
        Set<String> ids = new HashSet<>(records.getStringSet(KEY_IDS, new HashSet<String>()));
        ids.add(msgId);
        records.edit().putStringSet(KEY_IDS, ids).apply();
    }

    /** Keeps the message as handled and shows it; a tap opens its link through the push page. */
    public void saveMessage(JSONObject message) {
        String msgId = message.optString("pushmsgid");
        markPushed(msgId);
        PushConfig config = PushClient.config;
        String url = message.optString("url");
        // An empty or missing url falls back to the config's default page, and stays empty when no
        // config is set.
        if (TextUtils.isEmpty(url) && config != null) {
            url = config.getDefaultUrl();
        }
        Intent click = new Intent(CLICK_ACTION).setClass(context, HWPushDetailActivity.class)
                .putExtra("url", url)
                .putExtra("jsonMsg", message.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id's hash is the request code, so each message gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT only refreshes the extras of that same message's intent. Android 12
        // and later require a mutability flag, and FLAG_IMMUTABLE is that flag here.
        PendingIntent pending = PendingIntent.getActivity(context, msgId.hashCode(), click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later need a channel before notifying; creating a channel that already
            // exists leaves it as it is.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(message.optString("title", config != null ? config.d() : ""))
                .setContentText(message.optString("content"))
                .setSmallIcon(config != null ? config.f() : context.getApplicationInfo().icon)
                .setContentIntent(pending)
                .setAutoCancel(true);
        if (config != null) {
            builder.setColor(context.getResources().getColor(config.i()));
        }
        // The same hash is the notification id, so a repeated message id replaces its own
        // notification instead of adding a second one.
        manager.notify(msgId.hashCode(), builder.build());
    }
}
