/*
 * Starts a service and, on Android O and later, promotes it to the foreground with a visible
 * notification. startService defers startForegroundService until the calling thread's queue goes
 * idle, and calls startService at once on older versions. A service started the O way must then
 * call startForeground, which startForegroundWithId does after creating the notification channel.
 * Logging goes through KeepAliveUtils, and the notification built here opens this app's system
 * settings page.
 */
package com.sankuai.meituan.keepalive.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.sankuai.meituan.keepalive.KeepAliveUtils;

public class ServiceForegroundHelper {
    public static void startService(String tag, @NonNull final Context context, @NonNull final Intent intent) {
        KeepAliveUtils.log("WMEServiceForegroundHelper", tag + " startService call - SDK_INT:" +  Build.VERSION.SDK_INT);

        // Null arguments return after the log line and start nothing.
        if(null == context || null == intent) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getMainLooper();
            MessageQueue queue = Looper.myQueue();
            // Defer the foreground start until the current thread's queue is idle
            queue.addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        KeepAliveUtils.log("WMEServiceForegroundHelper", tag + " context.startForegroundService call");
                        context.startForegroundService(intent);
                    }
                    // Returning false unregisters the handler, so the service is started once.
                    return false;
                }
            });
        } else {
            KeepAliveUtils.log("WMEServiceForegroundHelper", tag + " context.startService call");
            // Below O no foreground promise is made, so a plain start is enough.
            context.startService(intent);
        }
    }


    public static void startForegroundWithId(String tag, @NonNull Service service, int notifyId, String channelId) {
        KeepAliveUtils.log("WMEServiceForegroundHelper", tag + " startForegroundWithId" + " - SDK_INT:" +  Build.VERSION.SDK_INT);

        if(null == service) {
            return;
        }

        // Below O nothing happens; any throwable from channel setup or startForeground is logged
        // and not rethrown.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannels.createChannelOn(service.getApplicationContext(), nm, channelId);
                // Fallback notification id when none is given
                if(notifyId == 0) {
                    // startForeground rejects an id of 0, so 0 is swapped for this fixed id. For
                    // example, 0 becomes -37201, while 5 stays 5.
                    notifyId = -37201;
                }
                service.startForeground(notifyId, buildForegroundNotification(service, channelId));
            }
        } catch (Throwable e) {
            KeepAliveUtils.logException(e);
        }
    }

    /**
     * The channel-aware builder needs API 26, and this method is only reached from the O branch
     * above.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static Notification buildForegroundNotification(@NonNull Service service, String channelId) {
        Context context = service.getApplicationContext();

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeat calls reuse one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(service, channelId)
                .setContentTitle(KeepAliveUtils.getNotificationTitle())
                .setContentText(KeepAliveUtils.getNotificationText())
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentIntent(pendingIntent);

        return builder.build();
    }
}
