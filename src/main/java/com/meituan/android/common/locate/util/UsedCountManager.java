package com.meituan.android.common.locate.util;

/**
 * A shared source kept running by a use count: the first user's increase starts it (onStart), the
 * last user's decrease stops it (onStop); a decrease with no users changes nothing.
 */
public abstract class UsedCountManager {
    private int usedCount;

    protected synchronized void increase() {
        usedCount++;
        if (usedCount == 1) {
            LogUtils.d(getName() + "start");
            onStart();
        }
    }

    protected synchronized void decrease() {
        if (usedCount == 0) {
            return;
        }
        usedCount--;
        if (usedCount == 0) {
            LogUtils.d(getName() + "stop");
            onStop();
        }
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract String getName();
}
