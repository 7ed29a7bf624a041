/*
 * Starts FakeService through its static starter. It then registers an InnerPushReceiver on the
 * Application for the pass-through message action, using the not-exported flag where the platform
 * has it.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.dianping.base.push.pushservice.dp.FakeService;
import com.meituan.tripBiz.library.homepage.InnerPushReceiver;

/**
 * Starts the push service (the SDK's keep-alive FakeService, the only push service in the build)
 * and registers InnerPushReceiver, which shows a chat message that the push SDK passes through on
 * the screen in front.
 */
public class PushServiceInit extends InitTask {

    public PushServiceInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        FakeService.startFakeService(application);
        IntentFilter filter = new IntentFilter("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE");
        InnerPushReceiver receiver = new InnerPushReceiver(application);
        // The three-argument registerReceiver and Context.RECEIVER_NOT_EXPORTED exist from API 33
        // (TIRAMISU). With that flag, broadcasts from other apps do not reach the receiver. Older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }
}
