package com.dianping.base.push.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dianping.base.push.pushservice.util.ServiceStarter;

/**
 * A service that starts the push machinery through ServiceStarter when it is created and accepts
 * no binding. It returns START_NOT_STICKY, so the system does not restart it with a null intent
 * after killing it. On destroy it removes any foreground notification.
 */
public class MZPushService extends Service {

    private static final String TAG = "MZPushService";

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceStarter.start(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "-- onStartCommand -- ");
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
