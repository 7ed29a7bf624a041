/*
 * A notification listener service whose only work is to put itself in the foreground and log
 * listener events. Both onCreate and onStartCommand call ServiceForegroundHelper with the same
 * tag, id and string argument, so the foreground request is made whether the system creates the
 * service or delivers a start command to it. The listener callbacks never read notification
 * content and only write a line through KeepAliveUtils.log under the "ListenerService" component.
 * Each method first lets PatchProxy redirect it, as in the utilities.
 */
package com.sankuai.meituan.keepalive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.keepalive.util.ServiceForegroundHelper;

/**
 * Suppresses lint checks for newer-API calls and for abstract methods left unimplemented in this
 * class.
 */
@SuppressLint({"NewApi", "OverrideAbstract"})
public class MyNotificationListenerService extends NotificationListenerService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "c9a5351fc3b1a2f1d46523bdde6a68f1", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "c9a5351fc3b1a2f1d46523bdde6a68f1");
        }
        ServiceForegroundHelper.startForegroundWithId("ListenerService", this, 0, "wm_notification_normal");
        // The foreground request comes before super, and super's result is returned unchanged, so
        // restart behaviour stays the framework default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d0bc8b06247222b8389c1265e40be43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d0bc8b06247222b8389c1265e40be43");
            return;
        }
        super.onCreate();
        // Runs after super.onCreate so the base service is initialised before it is moved to the
        // foreground.
        ServiceForegroundHelper.startForegroundWithId("ListenerService", this, 0, "wm_notification_normal");
    }

    @Override
    public void onListenerConnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d894cbe8c4fcfcb4a3e654602bc53b2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d894cbe8c4fcfcb4a3e654602bc53b2d");
            return;
        }
        // Only logged; nothing is registered or requested when the listener connects.
        KeepAliveUtils.log("ListenerService", "onListenerConnected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        if (PatchProxy.isSupport(new Object[]{statusBarNotification}, this, changeQuickRedirect, false, "0bff926db17f6f64c7e46cfa9bf4defd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{statusBarNotification}, this, changeQuickRedirect, false, "0bff926db17f6f64c7e46cfa9bf4defd");
            return;
        }
        // The notification itself is never read; only the fact of the event is logged.
        KeepAliveUtils.log("ListenerService", "onNotificationPosted");
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        if (PatchProxy.isSupport(new Object[]{statusBarNotification}, this, changeQuickRedirect, false, "bf1698ffd77c17d0b8ea5fdca16c8358", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{statusBarNotification}, this, changeQuickRedirect, false, "bf1698ffd77c17d0b8ea5fdca16c8358");
            return;
        }
        KeepAliveUtils.log("ListenerService", "onNotificationRemoved");
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification, RankingMap rankingMap) {
        if (PatchProxy.isSupport(new Object[]{statusBarNotification, rankingMap}, this, changeQuickRedirect, false, "c0a1c5a50c80056f11af78207c09033b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{statusBarNotification, rankingMap}, this, changeQuickRedirect, false, "c0a1c5a50c80056f11af78207c09033b");
            return;
        }
        KeepAliveUtils.log("ListenerService", "onNotificationRemoved sbn");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification, RankingMap rankingMap) {
        if (PatchProxy.isSupport(new Object[]{statusBarNotification, rankingMap}, this, changeQuickRedirect, false, "b6b48711043496dce548483cae729dfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{statusBarNotification, rankingMap}, this, changeQuickRedirect, false, "b6b48711043496dce548483cae729dfb");
            return;
        }
        // Like the removal overload, it does not call super, so the one-argument
        // onNotificationPosted is not reached through this path.
        KeepAliveUtils.log("ListenerService", "onNotificationPosted sbn");
    }
}
