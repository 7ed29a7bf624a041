package com.sankuai.meituan.keepalive.util;

import android.os.MessageQueue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs the runnable once when the message queue goes idle.
 */
public class ExecutorManager$1 implements MessageQueue.IdleHandler {
    public static ChangeQuickRedirect patchRedirect;
    public Runnable runnable;

    @Override
    public boolean queueIdle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "25e0ec70049683ecd67edb0a98233b9a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "25e0ec70049683ecd67edb0a98233b9a")).booleanValue();
        }
        // Exceptions, including a null runnable, are logged so they do not reach the message loop.
        try {
            this.runnable.run();
        } catch (Exception e) {
            ExecutorManager.logException(e);
        }
        // Returning false removes this handler after one run.
        return false;
    }
}
