/*
 * Prints task start and finish events to standard output, as a task listener, but only when the
 * anchors runtime reports a debuggable build. Each logging method first runs the hot-patch check
 * and returns early if a patch takes the call; running events are ignored.
 */
package com.meituan.android.aurora;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuroraLogListener implements AuroraTaskListener {
    /**
     * Static redirect read by both patch checks; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStart(AuroraTask task) {
        // Packs the parameter so a patch receives the same arguments.
        Object[] args = {task};
        ChangeQuickRedirect redirect = AuroraLogListener.changeQuickRedirect;
        // Hot-patch hook: a loaded patch takes over this method
        if (PatchProxy.isSupport(args, this, redirect, false, "fc73510c2ff50e09d38254052cd55314",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fc73510c2ff50e09d38254052cd55314");
            return;
        }
        // Non-debuggable builds print nothing at all.
        if (AuroraAnchorsRuntime.debuggable()) {
            String output = "**** [Start ] taskName = " + task.getId();
            System.out.println("AuroraLogger>>>" + output);
        }
    }

    /**
     * Running events produce no output and have no patch check.
     */
    @Override
    public void onRunning(AuroraTask task) {

    }

    @Override
    public void onFinish(AuroraTask task) {
        Object[] args = {task};
        ChangeQuickRedirect redirect = AuroraLogListener.changeQuickRedirect;
        // Hot-patch hook: a loaded patch takes over this method
        if (PatchProxy.isSupport(args, this, redirect, false, "f8e7f70662f04cc8e519882c932d19da",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f8e7f70662f04cc8e519882c932d19da");
            return;
        }
        if (AuroraAnchorsRuntime.debuggable()) {
            // Finish lines add cost time, offset and the executing thread's name to the task id.
            String output = "---- [Finish] taskName = " + task.getId()
                    + ", costTime = " + task.getTaskCostTime()
                    + ", offset = " + task.getTaskOffsetTime()
                    + ", threadName = " + task.getThreadName();
            System.out.println("AuroraLogger>>>" + output);
        }
    }
}
