/*
 * Android service that takes cross-process calls through a binder and routes each one to a chain
 * of ActionHandler objects. onCreate fills two handler lists according to the process type.
 * sendSync runs the primary list and then ProcessManager's shell items on the calling binder
 * thread. send and sendAsync instead queue a WorkerRunnable on a two-thread pool that tries the
 * other list and then the waiting items. The first result with code 0 ends either search, and
 * async work arms a 15 second main-looper timeout that reports failure through notifyFail when a
 * callback was given.
 */
package com.sankuai.meituan.multiprocess.ipc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.meituan.multiprocess.BundleShare;
import com.sankuai.meituan.multiprocess.IIPCCallback;
import com.sankuai.meituan.multiprocess.IPCMsg;
import com.sankuai.meituan.multiprocess.IPCProviderFactory;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ITransferService;
import com.sankuai.meituan.multiprocess.MPLogger;
import com.sankuai.meituan.multiprocess.MetricsData;
import com.sankuai.meituan.multiprocess.event.LogEventHandler;
import com.sankuai.meituan.multiprocess.event.ProcessEventDispatcher;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class IPCBaseService extends Service implements IpcListener {

    /**
     * Holds a callback only for the span of one notifyFail call; access is serialized by locking
     * on this list.
     */
    private RemoteCallbackList<IIPCCallback> callbacks;
    /**
     * Tried in order by the synchronous path, while handlers is the asynchronous counterpart; both
     * lists are only filled in onCreate.
     */
    private List<ActionHandler> primaryHandlers;
    private List<ActionHandler> handlers;
    private ExecutorService executor;
    private Handler mainHandler;

    public IPCBaseService() {
        callbacks = new RemoteCallbackList<>();
        // Two threads, so at most two async requests run at once and the rest wait in the queue.
        executor = Executors.newFixedThreadPool(2);
        // Timeout tasks run on the main thread, not on the pool.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MPLogger.logInfo("service onCreate");
        primaryHandlers = new ArrayList<>();
        handlers = new ArrayList<>();
        // Mini-app processes get a separate LogEventHandler instance in each list. Other processes
        // use the factory's call handler in both lists, if one is set, plus a
        // ProcessEventDispatcher tried last for async work only.
        if (ProcessManager.isMiniAppProcess(IPCBaseService.this)) {
            primaryHandlers.add(new LogEventHandler());
            handlers.add(new LogEventHandler());
        } else {
            if (IPCProviderFactory.getInstance().getCallHandler() != null) {
                primaryHandlers.add(IPCProviderFactory.getInstance().getCallHandler());
                handlers.add(IPCProviderFactory.getInstance().getCallHandler());
            }
            handlers.add(new ProcessEventDispatcher());
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips foreground promotion.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Only mini-app processes started without a miniappid extra stay in the background; every
        // other start goes foreground.
        if (TextUtils.isEmpty(intent.getStringExtra("miniappid"))) {
            if (ProcessManager.isMiniAppProcess(IPCBaseService.this)) {
                return super.onStartCommand(intent, flags, startId);
            }
        }
        // Failures are printed and ignored so the start still completes.
        try {
            startForegroundNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 启动前台Notification
     */
    private void startForegroundNotification() throws NullPointerException {
        Notification.Builder builder;
        // From Android O a notification needs a channel; the group and channel are created on each
        // call, which the platform allows for ids that already exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "doraemon";
            String channelName = "Foreground Service";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // If the manager is null, the builder still names the channel even though it was not
            // created here.
            if (nm != null) {
                NotificationChannelGroup defaultGroup = new NotificationChannelGroup("Service", "Service");
                nm.createNotificationChannelGroup(defaultGroup);
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.setDescription("由示例公司技术提供服务");
                channel.setShowBadge(false);
                channel.setGroup(defaultGroup.getId());
                nm.createNotificationChannel(channel);
            }

            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }

        builder.setAutoCancel(false).setWhen(System.currentTimeMillis());
        // The id 1001 is fixed, so repeated starts update the same notification.
        startForeground(1001, builder.build());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // A null intent yields no binder, so that client gets no connection.
        if (intent == null) {
            return null;
        }

        String id = intent.getStringExtra("miniappid");

        // A non-empty miniappid renames this process in ProcessManager; this happens on every bind
        // carrying the extra, so the last one wins.
        if (!TextUtils.isEmpty(id)) {
            ProcessManager.getInstance().setProcessName(id);
            MPLogger.logInfo("bind-id=" + id);
        }

        // A fresh stub is returned per bind; all of them share this service's handler lists,
        // executor and callback list.
        return new ITransferService.Stub() {

            @Override
            public IPCResult sendSync(String action, IPCMsg msg) throws RemoteException {
                MPLogger.logInfoWithTag("MCIPCBaseService", "process=" + msg.getFromProcess() + ";sendSync=" + Thread.currentThread().getName());
                // On all three paths params go through BundleShare.restoreFromSharedMemory before
                // any handler sees them.
                msg.setParams(BundleShare.restoreFromSharedMemory(msg.getParams()));
                return dispatch(new WorkerInfo(action, msg));
            }

            @Override
            public void sendAsync(String action, IPCMsg msg, IIPCCallback callback) throws RemoteException {
                MPLogger.logInfoWithTag("MCIPCBaseService", "process=" + msg.getFromProcess() + ";sendAsync=" + Thread.currentThread().getName());
                msg.setParams(BundleShare.restoreFromSharedMemory(msg.getParams()));
                execute(new WorkerInfo(action, msg, callback));
            }

            @Override
            public void send(String action, IPCMsg msg) throws RemoteException {
                MPLogger.logInfoWithTag("MCIPCBaseService", "process=" + msg.getFromProcess() + ";send=" + Thread.currentThread().getName());
                msg.setParams(BundleShare.restoreFromSharedMemory(msg.getParams()));
                execute(new WorkerInfo(action, msg));
            }
        };
    }

    @Override
    public boolean notifyFail(IIPCCallback callback, IPCResult result) {
        if (callback.asBinder().isBinderAlive()) {
            // The lock serializes calls from the two pool threads and the main-thread timeout,
            // since RemoteCallbackList allows one broadcast at a time.
            synchronized (callbacks) {
                //callback预处理
                this.callbacks.register(callback);
                int total = callbacks.beginBroadcast();
                MPLogger.logInfoTagged("MCIPCBaseService", "notifyFail-size=" + total);
                // Walks indices from total-1 down to 0, and only the entry that is the same object
                // as the argument receives fail. An exception from fail is printed and the loop
                // continues; for example, total 1 means one pass at index 0.
                while (total > 0) {
                    total--;
                    try {
                        IIPCCallback iipcCallback = this.callbacks.getBroadcastItem(total);
                        if (iipcCallback == callback) {
                            iipcCallback.fail(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // finishBroadcast must close the broadcast before unregistering, or the next
                // beginBroadcast throws.
                callbacks.finishBroadcast();
                this.callbacks.unregister(callback);
                return true;
            }
        } else {
            MPLogger.logInfoTagged("MCIPCBaseService", "notifyFail: receiving party is dead");
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // All steps share one try, so an error from stopForeground or kill skips the metric
            // and is only logged.
            stopForeground(true);
            callbacks.kill();
            MetricsData
                    .create()
                    .addNumber("MP_PROCESS_CONNECTION", 1)
                    .addString("MP_PROCESS_CONNECTION_PARAMS1", ProcessManager.getCurrentProcessName())
                    .addString("MP_PROCESS_CONNECTION_STATE", "onDestroy")
                    .send();
        } catch (Throwable e) {
            MPLogger.logErrorThrowable("BinderFail", e);

        }
    }

    /**
     * Primary handlers go first, then ProcessManager's shell items, and the first result with code
     * 0 is returned. Null or non-zero results are skipped, so a chain where every handler answers
     * -1 returns null. An exception from any handler stops the search, is logged by its cause or
     * else its message, and also gives null.
     */
    private IPCResult dispatch(WorkerInfo info) {
        try {
            for (ActionHandler handler : primaryHandlers) {
                IPCResult result = handler.handle(info, IPCBaseService.this);
                if (result != null) {
                    if (result.getCode() == 0) {
                        return result;
                    }
                }
            }
            if (ProcessManager.getInstance().getShellItems() != null) {
                for (ActionHandler handler : ProcessManager.getInstance().getShellItems()) {
                    IPCResult result = handler.handle(info, IPCBaseService.this);
                    if (result != null) {
                        if (result.getCode() == 0) {
                            return result;
                        }
                    }
                }
            }
        } catch (Exception e) {
            MPLogger.logErrorThrowableTag("MCIPCBaseService", e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause());
        }
        return null;
    }

    /**
     * Queues on the two-thread pool; the binder call returns before the work runs.
     */
    private void execute(WorkerInfo info) {
        executor.execute(new WorkerRunnable(info));
    }

    private class WorkerRunnable implements Runnable {
        private WorkerInfo info;
        private Runnable timeoutTask;

        WorkerRunnable(WorkerInfo info) {
            // Fails the callback with code -1 and message "time out"; requests without a callback
            // ignore it.
            this.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    if (info.callback != null) {
                        notifyFail(info.callback, new IPCResult(-1, "time out"));
                    }
                }
            };
            this.info = info;
        }

        @Override
        public void run() {
            try {
                // Armed when the runnable starts, so the 15 seconds cover handler time but not
                // time spent queued.
                mainHandler.postDelayed(timeoutTask, 15000L);
                IPCResult task = null;
                long start = System.currentTimeMillis();
                // Same first-code-0 rule as dispatch; task only decides whether the waiting items
                // are tried next.
                for (ActionHandler handler : handlers) {
                    IPCResult result = handler.handle(info, IPCBaseService.this);
                    if (result != null) {
                        if (result.getCode() == 0) {
                            task = result;
                            break;
                        }
                    }
                }
                if (task == null) {
                    if (ProcessManager.getInstance().getWaitingItems() != null) {
                        for (ActionHandler handler : ProcessManager.getInstance().getWaitingItems()) {
                            IPCResult result = handler.handle(info, IPCBaseService.this);
                            if (result != null) {
                                if (result.getCode() == 0) {
                                    task = result;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Elapsed time decides whether to disarm. At 3000 ms the pending timeout is
                // removed. At 16000 ms it is left alone, because it already ran on the main thread
                // at 15000.
                long time = System.currentTimeMillis() - start;
                if (time < 15000L) {
                    if (timeoutTask != null) {
                        mainHandler.removeCallbacks(timeoutTask);
                    }
                }

            } catch (Throwable e) {
                MPLogger.logErrorThrowable("BinderFail", e);
            }
        }
    }

    /**
     * Carries one request's action, message and optional callback; it is non-static, so each
     * instance belongs to a service instance.
     */
    public class WorkerInfo {
        private String action;
        private IPCMsg msg;
        private IIPCCallback callback;

        public WorkerInfo(String action, IPCMsg msg, IIPCCallback callback) {
            this.action = action;
            this.msg = msg;
            this.callback = callback;
        }

        /**
         * Leaves callback null, which turns off the timeout failure.
         */
        public WorkerInfo(String action, IPCMsg msg) {
            this.action = action;
            this.msg = msg;
        }

        public String getAction() {
            return action;
        }

        public IPCMsg getMsg() {
            return msg;
        }

        /**
         * Omits the callback.
         */
        @Override
        public String toString() {
            return "WorkerInfo{" +
                    "action='" + action + '\'' +
                    ", msg=" + msg +
                    '}';
        }
    }

    /**
     * Empty subclasses give distinct class names, so several services with the same behaviour can
     * be declared separately.
     */
    public static class IPCService1 extends IPCBaseService {
    }

    public static class IPCService2 extends IPCBaseService {
    }

    public static class IPCService3 extends IPCBaseService {
    }

    public static class IPCService4 extends IPCBaseService {
    }

    public static class IPCService5 extends IPCBaseService {
    }

    public static class IPCService extends IPCBaseService {

    }
}
