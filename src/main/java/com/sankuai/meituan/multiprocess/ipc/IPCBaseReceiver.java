/*
 * Broadcast receiver whose only action is to log that the current process is alive, with its
 * process name. The empty nested subclasses share that behaviour under distinct class names, so
 * each can be declared as its own receiver.
 */
package com.sankuai.meituan.multiprocess.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sankuai.meituan.multiprocess.MPLogger;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

public class IPCBaseReceiver extends BroadcastReceiver {

    private static final String TAG = "MCIPCBaseReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // No state changes here; the log line is the only effect of receiving any broadcast.
        MPLogger.logInfoWithTag(TAG, "process alive, name=" + ProcessManager.getCurrentProcessName());
    }

    public static class IPCReceiver extends IPCBaseReceiver {
    }

    public static class IPCReceiver1 extends IPCBaseReceiver {
    }

    public static class IPCReceiver2 extends IPCBaseReceiver {
    }

    public static class IPCReceiver3 extends IPCBaseReceiver {
    }

    public static class IPCReceiver4 extends IPCBaseReceiver {
    }

    public static class IPCReceiver5 extends IPCBaseReceiver {
    }
}
