/*
 * Runs one background loop, on a shared singleton, that polls registered listeners about once per
 * second. add queues a listener and judgeStart starts or revives the thread. Each pass of run
 * calls onExecute and then needExecuteNext on every listener, and drops those that answer false.
 * After each pass judgeStop clears the running flag once the queue is empty, which ends the loop.
 * A later judgeStart then builds a fresh Thread.
 */
package com.meituan.android.common.performance.thread;

import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class MonitorThreadM extends IRunnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MonitorThread";
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile MonitorThreadM mInstance;
    /**
     * A LinkedBlockingDeque has a weakly consistent iterator, so add and remove from other threads
     * do not throw ConcurrentModificationException during a polling pass.
     */
    private BlockingQueue<MonitorListener> mMonitorListeners;
    private Thread mThread;

    /**
     * A false from needExecuteNext removes the listener after its current onExecute; the loop
     * ignores the boolean that onExecute returns.
     */
    public interface MonitorListener {
        boolean needExecuteNext();

        boolean onExecute();
    }

    public MonitorThreadM() {
        // As in every method here, a true PatchProxy.isSupport routes the call to
        // PatchProxy.accessDispatch and skips the normal body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b16e7351c57a64f83bde6cddaea3f54b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b16e7351c57a64f83bde6cddaea3f54b");
        } else {
            this.mMonitorListeners = new LinkedBlockingDeque<>();
        }
    }

    public static MonitorThreadM getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bbced39b3896923c46e947e0379c5b31", 6917529027641081856L)) {
            return (MonitorThreadM) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bbced39b3896923c46e947e0379c5b31");
        }
        if (mInstance == null) {
            synchronized (MonitorThreadM.class) {
                // The second null check, made under the lock, stops two threads that both saw null
                // from building two instances.
                if (mInstance == null) {
                    mInstance = new MonitorThreadM();
                }
            }
        }
        return mInstance;
    }

    public synchronized void judgeStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c62d34887a3a1ff54718a186ad1aaf5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c62d34887a3a1ff54718a186ad1aaf5");
            return;
        }
        // A new Thread is created when none exists or the previous one has finished, because a
        // finished Thread cannot be started again. An alive loop is kept running instead.
        if (this.mThread == null || !this.mThread.isAlive()) {
            this.mThread = new Thread(this);
        } else {
            // Setting the flag again revives a loop that judgeStop has just told to stop but that
            // is still alive, so it keeps polling instead of exiting.
            this.mIsRunning = true;
        }
        // Only a freshly created Thread reaches start, because an alive one fails this test.
        if (!this.mThread.isAlive()) {
            this.mThread.start();
        }
    }

    public void judgeStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "346c403cb18081995f4329646192290b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "346c403cb18081995f4329646192290b");
        } else if (this.mMonitorListeners == null || this.mMonitorListeners.size() == 0) {
            this.mIsRunning = false;
        }
    }

    public void add(MonitorListener monitorListener) {
        if (PatchProxy.isSupport(new Object[]{monitorListener}, this, changeQuickRedirect, false, "3dd9f6fcbe4f42be0294f28a10bdfb16", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{monitorListener}, this, changeQuickRedirect, false, "3dd9f6fcbe4f42be0294f28a10bdfb16");
        } else if (!this.mMonitorListeners.contains(monitorListener)) {
            this.mMonitorListeners.add(monitorListener);
        }
    }

    @Override // com.meituan.android.common.performance.thread.IRunnable, java.lang.Runnable
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf8530fbe6ccdc891b8cd074d74c0357", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf8530fbe6ccdc891b8cd074d74c0357");
            return;
        }
        super.run();
        // Polls every listener about once a second until none is left.
        while (this.mIsRunning) {
            try {
                // Start time of the pass, used to take the pass duration off the sleep.
                long currentTimeMillis = System.currentTimeMillis();
                Iterator<MonitorListener> it = this.mMonitorListeners.iterator();
                while (it.hasNext()) {
                    MonitorListener next = it.next();
                    // A listener that throws is logged and kept, because the remove below is
                    // skipped, and the listeners after it still run in this pass.
                    try {
                        next.onExecute();
                        if (!next.needExecuteNext()) {
                            // Removing through the iterator drops the listener that just ran
                            // without disturbing the rest of the pass.
                            it.remove();
                        }
                    } catch (Throwable t) {
                        LogUtil.e(TAG, "MonitorThread - run : " + t.getMessage(), t);
                    }
                }
                judgeStop();
                // Sleeps for the rest of the one-second period. A pass of 300 ms sleeps 700 ms. A
                // pass of 1200 ms gives -200, which is clamped to 0, so the next pass starts at
                // once.
                Thread.sleep(Math.max(0L, 1000 - (System.currentTimeMillis() - currentTimeMillis)));
            } catch (Throwable throwable) {
                LogUtil.e(TAG, "MonitorThread - run : " + throwable.getMessage(), throwable);
            }
        }
        this.mIsRunning = false;
    }

    public void remove(MonitorListener monitorListener) {
        if (PatchProxy.isSupport(new Object[]{monitorListener}, this, changeQuickRedirect, false, "0951508d4f652d5ea7524389c269dfb4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{monitorListener}, this, changeQuickRedirect, false, "0951508d4f652d5ea7524389c269dfb4");
        } else {
            // This does not end the thread; the loop stops at the next judgeStop that finds the
            // queue empty.
            this.mMonitorListeners.remove(monitorListener);
        }
    }
}
