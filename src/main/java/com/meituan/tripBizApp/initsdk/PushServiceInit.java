package com.meituan.tripBizApp.initsdk;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.meituan.tripBiz.library.homepage.InnerPushReceiver;

/**
 * Starts the push service with the app's push settings. The push SDK's services are not in the
 * build yet; what is started is the app's side: InnerPushReceiver, which shows a chat message that
 * the push SDK passes through on the screen in front.
 */
public class PushServiceInit extends InitTask {

    public PushServiceInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        IntentFilter filter = new IntentFilter("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE");
        InnerPushReceiver receiver = new InnerPushReceiver(application);
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }
}
