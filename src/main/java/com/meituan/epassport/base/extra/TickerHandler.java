/*
 * Counts down on the Handler's thread. startTicker resets the remaining count to total, reports it
 * through onBefore and posts a delayed message. Each message lowers the count by one and then
 * either reports it through onNext and posts the next message, or, once the count reaches zero,
 * marks the ticker stopped and calls onComplete.
 */
package com.meituan.epassport.base.extra;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TickerHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * What-code of the countdown messages; handleMessage ignores messages with any other code.
     */
    private static final int MSG_TIMER_ID = 12306;
    private long interval;
    private TickerHandlerListener listener;
    private boolean stopped;
    private long total;
    /**
     * Both constructors overwrite this initializer by setting remain to total.
     */
    private long remain = 60;

    public interface TickerHandlerListener {
        void onBefore(long total);

        void onComplete();

        void onNext(long remain);
    }

    /**
     * Defaults to one tick every 1000 ms over 60 ticks and starts stopped until startTicker runs.
     * The implicit super() binds the Handler to the constructing thread's Looper, and messages are
     * handled on that thread.
     */
    public TickerHandler(TickerHandlerListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3ea5e7067bb182de6060eedb64258ad3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "3ea5e7067bb182de6060eedb64258ad3");
            return;
        }
        this.stopped = true;
        this.listener = listener;
        this.interval = 1000;
        this.total = 60;
        this.remain = this.total;
    }

    public TickerHandler(TickerHandlerListener listener, long interval, long total) {
        Object[] objArr = {listener, new Long(interval), new Long(total)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "89b2fdeb5671e540333fa484e8c2af28", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "89b2fdeb5671e540333fa484e8c2af28");
            return;
        }
        this.stopped = true;
        this.listener = listener;
        this.interval = interval;
        this.total = total;
        this.remain = this.total;
    }

    @Override
    public void handleMessage(Message msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7b98d029b2b98a65dbcb1b22285af415", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "7b98d029b2b98a65dbcb1b22285af415");
        } else if (12306 == msg.what) {
            this.remain--;
            if (this.remain <= 0) {
                this.stopped = true;
                this.listener.onComplete();
                return;
            }
            this.listener.onNext(this.remain);
            tick();
        }
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public void startTicker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "48818b922b8c330629de5ec349ce7c60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "48818b922b8c330629de5ec349ce7c60");
            return;
        }
        // Resetting remain here lets the same handler count down again after it completes.
        this.stopped = false;
        this.remain = this.total;
        this.listener.onBefore(this.total);
        tick();
    }

    public void tick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0e750ed9e0fea69b14a95724250fb80a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "0e750ed9e0fea69b14a95724250fb80a");
        } else {
            sendEmptyMessageDelayed(MSG_TIMER_ID, this.interval);
        }
    }
}
