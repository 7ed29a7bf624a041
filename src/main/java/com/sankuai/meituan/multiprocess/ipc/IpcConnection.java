/*
 * Binds to a service class in another process and forwards string-keyed messages to it through
 * ITransferService, queueing them until the binding is live. A send made on the main thread is
 * re-posted through ThreadHelper. enqueueMessage starts a bind when disconnected, adds a
 * PendingMessage to a timestamp-ordered queue, and drains the queue once connected. The
 * ServiceConnection callbacks set connectionState, transferService and serviceBinder, drain the
 * queue on connect, and notify each ProcessChannel in listeners on connect and disconnect.
 * bindService or bindServiceFor must run first, because sends are dropped while serviceClass is
 * null.
 */
package com.sankuai.meituan.multiprocess.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.meituan.multiprocess.BundleShare;
import com.sankuai.meituan.multiprocess.IIPCCallback;
import com.sankuai.meituan.multiprocess.IPCMsg;
import com.sankuai.meituan.multiprocess.ITransferService;
import com.sankuai.meituan.multiprocess.MPLogger;
import com.sankuai.meituan.multiprocess.MetricsData;
import com.sankuai.meituan.multiprocess.process.ProcessChannel;
import com.sankuai.meituan.multiprocess.process.ProcessManager;
import com.sankuai.meituan.multiprocess.thread.ThreadHelper;

import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class IpcConnection {

    // Connection states
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private ServiceConnection serviceConnection;

    private volatile ITransferService transferService;

    private volatile IBinder serviceBinder;

    private Context context;

    private Class serviceClass;

    /**
     * Moves from DISCONNECTED to CONNECTING in bindServiceFor and to CONNECTED in
     * onServiceConnected. It returns to DISCONNECTED on a failed bind, on disconnect, or when a
     * RemoteException finds the binder dead.
     */
    private volatile int connectionState;

    /**
     * Ordered by PendingMessage.compareTo, so poll returns the oldest message; adds and drains
     * both hold this instance's lock.
     */
    private volatile PriorityQueue<PendingMessage> pendingQueue;

    /**
     * When set, onServiceConnected clears it and wakes threads blocked on this object's monitor
     * through notifyAll.
     */
    private boolean waitingForBind;

    private CopyOnWriteArrayList<ProcessChannel> listeners;

    public IpcConnection() {
        pendingQueue = new PriorityQueue<>();
        waitingForBind = false;
        listeners = new CopyOnWriteArrayList<>();
        connectionState = STATE_DISCONNECTED;
    }


    /**
     * Binds with a null group and an empty miniAppId, which the callbacks then pass to every
     * listener.
     */
    public void bindService(Context context, Class serviceClass) {
        bindServiceFor(context, null, "", serviceClass);
    }

    /**
     * Synchronized so that several worker threads finding the connection down start only one bind.
     * group and miniAppId are captured by the ServiceConnection built here, so listener
     * notifications always carry the values of the call that created it.
     */
    public synchronized void bindServiceFor(Context context, String group, String miniAppId, Class serviceClass) {
        if (connectionState == STATE_CONNECTING || connectionState == STATE_CONNECTED) {
            MPLogger.logInfoDefault("already binded or binding");
            return;
        }
        // State stays DISCONNECTED here, so a later call with valid arguments can still bind.
        if (serviceClass == null || context == null) {
            MPLogger.logInfoDefault("already binded or binding");
            return;
        }

        // Set before bindService so that calls arriving meanwhile return at the check above
        // instead of binding again.
        connectionState = STATE_CONNECTING;

        this.context = context;
        this.serviceClass = serviceClass;

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // With transferService null, dispatchPending only logs, and DISCONNECTED makes the
                // next enqueueMessage rebind.
                transferService = null;
                connectionState = STATE_DISCONNECTED;
                for (ProcessChannel listener : listeners) {
                    listener.send(group, miniAppId);
                }

                MPLogger.logInfoDefault("onServiceDisconnected-name=" + name.getShortClassName() + ";thread=" + Thread.currentThread().getName());
                // Liveness is looked up by the service's full class name, for the metric below.
                boolean isProcessAlive = ProcessManager.isProcessAlive(IpcConnection.this.context, name.getClassName());
                try {
                    MetricsData.create()
                            .addNumber("MP_PROCESS_CONNECTION", 1)
                            .addString("MP_PROCESS_CONNECTION_PARAMS1", ProcessManager.getCurrentProcessName())
                            .addString("MP_PROCESS_CONNECTION_PARAMS2", name.getShortClassName())
                            .addString("MP_PROCESS_CONNECTION_PARAMS3", String.valueOf(isProcessAlive))
                            .addString("MP_PROCESS_CONNECTION_STATE", "onServiceDisconnected")
                            .send();
                    // Probes the binder that just disconnected, before the finally block drops it;
                    // the finally runs even if metric reporting throws.
                    if (serviceBinder != null) {
                        MetricsData.create()
                                .addNumber("MP_PROCESS_CONNECTION", 1)
                                .addString("MP_PROCESS_CONNECTION_PARAMS1", ProcessManager.getCurrentProcessName())
                                .addString("MP_PROCESS_CONNECTION_PARAMS2", name.getShortClassName())
                                .addString("MP_PROCESS_CONNECTION_PARAMS3", String.valueOf(serviceBinder.pingBinder()))
                                .addString("MP_PROCESS_CONNECTION_STATE", "pingBinder")
                                .send();
                        MetricsData.create()
                                .addNumber("MP_PROCESS_CONNECTION", 1)
                                .addString("MP_PROCESS_CONNECTION_PARAMS1", ProcessManager.getCurrentProcessName())
                                .addString("MP_PROCESS_CONNECTION_PARAMS2", name.getShortClassName())
                                .addString("MP_PROCESS_CONNECTION_PARAMS3", String.valueOf(serviceBinder.isBinderAlive()))
                                .addString("MP_PROCESS_CONNECTION_STATE", "isBinderAlive")
                                .send();
                    }
                } catch (Throwable t) {
                    MPLogger.logErrorThrowable("BinderFail", t);
                } finally {
                    serviceBinder = null;
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Kept so dispatchPending can probe pingBinder and isBinderAlive after a
                // RemoteException.
                serviceBinder = binder;
                transferService = ITransferService.Stub.asInterface(binder);
                // Must be CONNECTED before drainQueue, whose loop stops as soon as the state is
                // anything else.
                connectionState = STATE_CONNECTED;
                MPLogger.logInfoDefault("onServiceConnected-name=" + name.getShortClassName() + ";thread=" + Thread.currentThread().getName());

                drainQueue();

                notifyWaiters();

                for (ProcessChannel listener : listeners) {
                    listener.receive(group, miniAppId);
                }
            }
        };
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra("miniappid", miniAppId);
        try {
            // A false return means no connection was made and no callback will come, so the state
            // is reset to let the next send try again.
            if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                connectionState = STATE_DISCONNECTED;
            }
        } catch (RuntimeException e) {
            connectionState = STATE_DISCONNECTED;
            // Logs the cause if there is one, otherwise wraps the exception message in a new
            // Throwable.
            MPLogger.logErrorAlias("MCIPCConnection", "miniAppId=" + miniAppId + ";" + (e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause()));
        }
    }

    private synchronized void notifyWaiters() {
        if (waitingForBind) {
            waitingForBind = false;
            notifyAll();
        }
    }


    public void sendAction(String action) {
        enqueueMessage(action, null, "", null, null, 0);
    }

    public void sendWithBundle(String action, String group, String miniAppId, Bundle data) {
        sendWithCallback(action, group, miniAppId, data, null);
    }

    public void sendWithCallback(String action, String group, String miniAppId, Bundle data, IIPCCallback callback) {
        enqueueMessage(action, group, miniAppId, data, callback, 0);
    }


    private void enqueueMessage(String action, String group, String miniAppId, Bundle data, IIPCCallback callback, int retryCount) {
        // The binder calls in drainQueue block until the other process answers, so a main-thread
        // caller is moved to a background thread with the same arguments.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ThreadHelper.executeAsync(new Runnable() {
                @Override
                public void run() {
                    enqueueMessage(action, group, miniAppId, data, callback, retryCount);
                }
            });
            return;
        }
        // No bind has ever been requested, so there is no service to reach and the message is
        // dropped, not queued.
        if (serviceClass == null) {
            MPLogger.logErrorAlias("MCIPCConnection", "please call bind！！！");
            return;
        }
        if (TextUtils.isEmpty(action)) {
            MPLogger.logErrorAlias("MCIPCConnection", "action is null！！！");
            return;
        }
        // The rebind uses the context stored by the first bind, with this message's group and
        // miniAppId.
        if (connectionState == STATE_DISCONNECTED) {
            bindServiceFor(context, group, miniAppId, serviceClass);
        }
        PendingMessage message = new PendingMessage(action, group, miniAppId, data, callback, retryCount);
        // Queued even while CONNECTING; onServiceConnected drains it once the binding arrives.
        synchronized (this) {
            pendingQueue.add(message);
        }
        // If the bind is still pending, the state is CONNECTING and draining is left to
        // onServiceConnected.
        if (connectionState == STATE_CONNECTED) {
            drainQueue();
        }
    }


    /**
     * Empties the queue in priority order, oldest timestamp first, while connected, under the instance lock.
     */
    private synchronized void drainQueue() {
        if (pendingQueue.isEmpty()) {
            return;
        }
        PendingMessage msg;
        // The state is rechecked for every message. If a dispatch finds the binder dead and sets
        // DISCONNECTED, the remaining messages stay queued. The retried message is re-added
        // through enqueueMessage on the same thread, which already holds the lock. Because the
        // rebind sets CONNECTING, that call does not drain again.
        while (connectionState == STATE_CONNECTED && (msg = pendingQueue.poll()) != null) {
            dispatchPending(msg);
        }
    }

    private void dispatchPending(PendingMessage msg) {
        try {
            if (transferService != null) {
                IPCMsg ipcMsg = new IPCMsg();
                ipcMsg.setBiz(msg.group);
                ipcMsg.setMiniAppId(msg.miniAppId);
                ipcMsg.setFromProcess(ProcessManager.getCurrentProcessName());
                // Every message is addressed to the ":main" process, whichever service class was
                // bound.
                ipcMsg.setToProcess(":main");
                // The Bundle is passed through BundleShare.moveToSharedMemory before it crosses
                // the process boundary.
                ipcMsg.setParams(BundleShare.moveToSharedMemory(msg.data));
                ipcMsg.setSendTime(msg.timestamp);
                // Without a callback the one-way send is used; with one, sendAsync hands the
                // callback to the remote side.
                if (msg.callback == null) {
                    transferService.send(msg.action, ipcMsg);
                    MetricsData.create()
                            .addNumber("MP_PROCESS_COMMUNICATION_TOTAL", 1)
                            .addString("MP_PROCESS_COMMUNICATION_TYPE", "send")
                            .send();
                } else {
                    transferService.sendAsync(msg.action, ipcMsg, msg.callback);
                    MetricsData.create()
                            .addNumber("MP_PROCESS_COMMUNICATION_TOTAL", 1)
                            .addString("MP_PROCESS_COMMUNICATION_TYPE", "sendAsync")
                            .send();
                }
            } else {
                MPLogger.logErrorAlias("MCIPCConnection", "mService Sync is null！！！");
            }
        } catch (RemoteException e) {
            e.printStackTrace();

            // Heartbeat failures return here, with no error log, retry or error metric.
            if (TextUtils.equals("app:heartbeat", msg.action)) {
                return;
            }

            MPLogger.logErrorAlias("MCIPCConnection",
                    "action=" + msg.action + ";miniAppId=" + msg.miniAppId + ";retry=" + msg.retryCount + ";"
                            + (e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause()));

            if (serviceBinder != null) {
                MPLogger.logErrorAlias("MCIPCConnection", "pingBinderASync=" + serviceBinder.pingBinder()
                        + ";isBinderAliveASync=" + serviceBinder.isBinderAlive());
            } else {
                MPLogger.logErrorAlias("MCIPCConnection", "binderASync=null");
            }
            // Binder is dead: mark disconnected and retry once, which triggers a rebind
            if (serviceBinder != null && !(serviceBinder.pingBinder() && serviceBinder.isBinderAlive()) && msg.retryCount < 1) {
                connectionState = STATE_DISCONNECTED;
                // Example: a first attempt has retryCount 0 and passes the retryCount < 1 test, so
                // it is retried with 1. If that retry also fails, it goes to the error-metric
                // branch. The retry is a new PendingMessage with a fresh timestamp.
                enqueueMessage(msg.action, msg.group, msg.miniAppId, msg.data, msg.callback, msg.retryCount + 1);
            } else {
                if (msg.callback == null) {
                    MetricsData.create()
                            .addNumber("MP_PROCESS_COMMUNICATION_ERROR", 1)
                            .addString("MP_PROCESS_COMMUNICATION_TYPE", "send")
                            .send();
                } else {
                    MetricsData.create()
                            .addNumber("MP_PROCESS_COMMUNICATION_ERROR", 1)
                            .addString("MP_PROCESS_COMMUNICATION_TYPE", "sendAsync")
                            .send();
                }
            }
        }
    }

    /**
     * Uses raw Comparable and casts in compareTo, so the queue must hold only PendingMessage
     * instances.
     */
    private class PendingMessage implements Comparable {
        public String action;
        public Bundle data;
        public String group;
        public String miniAppId;
        public IIPCCallback callback;
        public long timestamp;
        public int retryCount;

        public PendingMessage(String action, String group, String miniAppId, Bundle data, IIPCCallback callback, int retryCount) {
            this.action = action;
            this.data = data;
            this.group = group;
            this.miniAppId = miniAppId;
            this.callback = callback;
            // Taken at construction. A requeued retry therefore sorts after messages that were
            // queued before it failed.
            this.timestamp = System.currentTimeMillis();
            this.retryCount = retryCount;
        }


        @Override
        public int compareTo(@NonNull Object another) {
            return compareTimestamp((PendingMessage) another);
        }

        public int compareTimestamp(@NonNull PendingMessage another) {
            // Negative when this message is older, for example -5 for one queued 5 ms earlier,
            // which makes the PriorityQueue poll oldest first. Equal timestamps compare as 0 and
            // come out in no defined order.
            return (int) (this.timestamp - another.timestamp);
        }
    }
}
