package com.sankuai.xm.login.net.taskqueue;

public class CountingWaiter {
    private long count;
    private Object lock;

    public CountingWaiter() {
        lock = new Object();
        count = 0;
    }

    public void signal() {
        synchronized (lock) {
            ++count;
            lock.notify();
        }
    }

    // Waits up to the timeout unless a signal is already pending, then clears pending signals.
    public void awaitSignal(long timeout) {

        synchronized (lock) {
            // Checking the count first means a signal sent before this call still counts, and
            // several pending signals collapse into one wake-up.
            if(count == 0) {
                waitTimeout(timeout);
            }
            count = 0;
        }
    }

    private void waitTimeout(long timeout) {
        // A timeout of zero or less returns at once, because wait(0) would block until notified.
        if(timeout > 0) {
            try {
                lock.wait(timeout);
            } catch ( InterruptedException e ) { }
        }
    }
}
