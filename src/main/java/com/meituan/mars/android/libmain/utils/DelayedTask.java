/*
 * Runs a Runnable repeatedly on one Looper's thread. A Handler message with code 1 triggers a run,
 * and after each run the handler posts the next message delayMillis later while running is still
 * set. The start methods set running and replace any pending message before posting, and stop
 * removes the pending message and clears the flag. Every method except setTask and isRunning first
 * lets PatchProxy dispatch to a replacement and, if it does, skips its own body.
 */
package com.meituan.mars.android.libmain.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 类说明：每隔一段时间执行某个任务
 */
public class DelayedTask {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * All runs pass through this handler's queue as message code 1, so removeMessages(1) cancels
     * whichever run is pending.
     */
    private Handler handler;
    /**
     * Gap after each run before the next one, and also the first delay for start and restart; it
     * stays 0 until setDelayMillis is called.
     */
    private long delayMillis;
    private Runnable task;
    /**
     * This flag is reported by isRunning. The handler also reads it after each run to decide
     * whether to re-post.
     */
    private boolean running;

    public DelayedTask() {
        // Looper.myLooper() is null on a thread without a Looper, so call this constructor on a
        // looper thread such as the main thread.
        this(Looper.myLooper());

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ba02f54e2b51826818918596801de97", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ba02f54e2b51826818918596801de97");
            return;
        }
    }

    public DelayedTask(Looper looper) {
        Object[] objArr = {looper};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b61d80bfd20ca80bd3599be4c2d6849b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b61d80bfd20ca80bd3599be4c2d6849b");
            return;
        }
        handler = new Handler(looper) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void handleMessage(Message msg) {
                Object[] objArr = {msg};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2c163755f8e3cbd6e6317e9130b76016", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2c163755f8e3cbd6e6317e9130b76016");
                    return;
                }
                if (msg.what == 1) {
                    // Task errors, including the NullPointerException when no task was set, are
                    // logged here, so the looper thread and the schedule both survive.
                    try {
                        task.run();
                    } catch (Throwable e) {
                        LogUtils.log(getClass(), e);
                    }
                    // Checked after the run, so a task that calls stop() ends the cycle. The
                    // period counts from the end of a run: with delayMillis 1000 and a task taking
                    // 200 ms, runs start near 1000, 2200 and 3400 ms.
                    if (running) {
                        DelayedTask.this.postDelayed();
                    }
                }
            }
        };
    }

    public DelayedTask setTask(Runnable task) {
        this.task = task;
        return this;
    }

    public DelayedTask setDelayMillis(long delayMillis) {
        Object[] objArr = {new Long(delayMillis)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "be1a7aba2ee9fc08f74953778b738e13", 4611686018427387904L)) {
            return (DelayedTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "be1a7aba2ee9fc08f74953778b738e13");
        }
        this.delayMillis = delayMillis;
        return this;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c7d0020377a914e770c5467251442ecb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c7d0020377a914e770c5467251442ecb");
            return;
        }
        // Dropping a pending message first keeps repeated start calls from stacking extra runs.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        running = true;
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "776a804e603524c3cbaa66932b575bc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "776a804e603524c3cbaa66932b575bc3");
            return;
        }
        // Removing the message cannot halt a run that is in progress; clearing running makes that
        // run skip its re-post.
        handler.removeMessages(1);
        running = false;
    }

    public void restart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d21ea0453466797aafc052a6bc2a445", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d21ea0453466797aafc052a6bc2a445");
            return;
        }
        // Schedules the same way start does, through startDelayed with delayMillis.
        running = true;
        startDelayed(delayMillis);
    }

    /**
     * Only the first run uses delay; later runs re-post with delayMillis through postDelayed.
     */
    public void startDelayed(long delay) {
        Object[] objArr = {new Long(delay)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2e76d2fbdc150e3eca222cae62b0db27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2e76d2fbdc150e3eca222cae62b0db27");
            return;
        }
        running = true;
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, delay);
    }

    public void startImmediately() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a841551c4d6382d96e86752de8c8a827", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a841551c4d6382d96e86752de8c8a827");
            return;
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        running = true;
        // A zero delay still goes through the queue, so the run happens later on the looper
        // thread, not inside this call.
        handler.sendEmptyMessageDelayed(1, 0);
    }

    /**
     * Used only by handleMessage; unlike the start methods, it neither clears pending messages nor
     * sets running.
     */
    private void postDelayed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "57d059c64d5f7ce80c1f655844b7d1a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57d059c64d5f7ce80c1f655844b7d1a6");
            return;
        }
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }
}
