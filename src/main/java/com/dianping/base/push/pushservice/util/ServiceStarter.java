package com.dianping.base.push.pushservice.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dianping.base.push.pushservice.PushClient;
import com.dianping.base.push.pushservice.PushConfig;

/**
 * Starts the push services as the system allows: from API 26 as foreground services, which put
 * up a quiet notification as soon as they are created.
 */
public class ServiceStarter {

    static final String CHANNEL_ID = "push_service";

    private static final int NOTIFICATION_ID = Integer.MAX_VALUE;

    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** A push service woken by a vendor's push: it keeps running in the foreground where it must. */
    public static void start(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(service);
        }
    }

    public static void startForeground(Service service) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_MIN));
        PushConfig config = PushClient.config;
        Notification notification = new Notification.Builder(service, CHANNEL_ID)
                .setSmallIcon(config != null ? config.h() : service.getApplicationInfo().icon)
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
