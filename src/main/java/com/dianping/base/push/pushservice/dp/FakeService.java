/*
 * Runs an otherwise idle service in the foreground, started and stopped only through intents
 * routed via ServiceStarter. startFakeService and stopFakeService send a start request to the same
 * component and differ only in the action. The first request creates the service, and its onCreate
 * moves it to the foreground; a later "stop" action makes onStartCommand end it. Binding is
 * refused. Each method first offers its call to the Robust patch proxy and skips its own body when
 * the proxy takes the call.
 */
package com.dianping.base.push.pushservice.dp;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dianping.base.push.pushservice.PushClient;
import com.dianping.base.push.pushservice.PushConfig;
import com.dianping.base.push.pushservice.util.ServiceStarter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBizApp.R;

/**
 * 启动一个空的前台 service。
 */
public class FakeService extends Service {
    /**
     * Shared by every patch check in this class; each check passes it together with its own
     * per-method key.
     */
    public static ChangeQuickRedirect patchRedirect;

    public FakeService() {

    }

    /**
     * A SecurityException during launch is printed and swallowed, so the caller gets no signal
     * that the service did not start.
     */
    public static void startFakeService(Context context) {
        // Robust 补丁分发
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "2b3abf491b7a2ee6314925f1a564fcfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "2b3abf491b7a2ee6314925f1a564fcfb");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, FakeService.class);
        intent.setAction("start");
        try {
            ServiceStarter.startService(context, intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping goes through startService rather than stopService, so the "stop" action reaches
     * onStartCommand, which calls stopSelf. If the service is not running, this request first
     * creates it, and onCreate still enters the foreground before the service stops.
     */
    public static void stopFakeService(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "6296ae3f1f4477936d3b5dea2bc5f9fb", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "6296ae3f1f4477936d3b5dea2bc5f9fb");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, FakeService.class);
        intent.setAction("stop");
        try {
            ServiceStarter.startService(context, intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cd0a9e56c08f65a1ee3a462d6ed17402", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cd0a9e56c08f65a1ee3a462d6ed17402");
            return;
        }
        super.onCreate();
        try {
            // From Android O the foreground setup is left entirely to
            // ServiceStarter.startForeground, and the local notification is never built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                com.dianping.base.push.pushservice.util.ServiceStarter.startForeground(this);
                return;
            }
            Notification notification;
            // Notification.Builder exists only from Honeycomb on, so older releases get a bare
            // Notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Notification.Builder builder = new Notification.Builder(this)
                        .setContentTitle("")
                        .setContentText("");
                PushConfig config = PushClient.config;
                notification = builder.setSmallIcon(R.drawable.icon_backward).getNotification();
            } else {
                notification = new Notification();
            }
            // Integer.MAX_VALUE is a fixed non-zero id, because startForeground rejects id 0. Any
            // failure here is printed, and the service carries on without foreground status.
            startForeground(Integer.MAX_VALUE, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(PatchProxy.isSupport(new Object[]{intent, flags, startId}, this, patchRedirect, false, "4292302397188090d62675929fd77a71", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[]{intent, flags, startId}, this, patchRedirect, false, "4292302397188090d62675929fd77a71");
        }
        // A null intent or any other action leaves the service running.
        if (null != intent && "stop".equals(intent.getAction())) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if(PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, "fdbbccca5815537f3909a8ff49ec7cce", 4611686018427387904L)){
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, "fdbbccca5815537f3909a8ff49ec7cce");
        }else {
            // This line runs whenever the patch proxy does not handle the call, so binding to this
            // service always fails.
            throw new UnsupportedOperationException("fake service can't support bind operation.");
        }
    }
}
