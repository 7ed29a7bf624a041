/*
 * Times a remote message sync and reports it to MonitorReporter as the sync_remote_msg event.
 * start and stop bracket the whole sync, while beginStage and endStage time named stages inside
 * it, keyed by name in pendingStages. Each finished stage adds its duration to totalElapsed and
 * increments count. stop sends the overall span together with the summed stage time and the stage
 * count.
 */
package com.sankuai.xm.im.message.offline;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.monitor.MonitorReporter;

import java.util.HashMap;
import java.util.Map;

public class SyncTimer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long startTime;
    private long endTime;
    private long totalElapsed;
    private int count;
    private String eventName;
    private String totalTimeKey;
    private String timeKey;
    private String countKey;
    private Map<String, Long> pendingStages;

    public SyncTimer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "33cdba8a61c161d46921f6d6c3be982f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "33cdba8a61c161d46921f6d6c3be982f");
            return;
        }
        this.eventName = "sync_remote_msg";
        this.totalTimeKey = "totaltime";
        this.timeKey = "time";
        this.countKey = "count";
        this.pendingStages = new HashMap<>();
    }

    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "19cc136aa1a7f6f6b0f122335d80c651", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "19cc136aa1a7f6f6b0f122335d80c651");
        } else {
            this.startTime = System.currentTimeMillis();
        }
    }

    public void stop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7a06562a16a4204d0f9a10181d88a043", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7a06562a16a4204d0f9a10181d88a043");
        } else if (this.startTime == 0) {
        } else {
            this.endTime = System.currentTimeMillis();
            report();
        }
    }

    public void beginStage(String stage) {
        Object[] args = {stage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d94c98e8bd9d6044c8c270a76e56b33a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d94c98e8bd9d6044c8c270a76e56b33a");
        } else if (this.pendingStages.containsKey(stage)) {
        } else {
            this.pendingStages.put(stage, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public void endStage(String stage) {
        Object[] args = {stage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4b9944bc3a9f1b602e82f97a186f7513", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4b9944bc3a9f1b602e82f97a186f7513");
            return;
        }
        // Removing the entry closes the stage, so the name can be begun again. Ending a stage that
        // was never begun, or ending it twice, finds null and adds nothing.
        Long stageStart = this.pendingStages.remove(stage);
        if (stageStart != null) {
            // For a stage begun at 1000 ms and ended at 1250 ms, this adds 250 to totalElapsed and
            // 1 to count; both updates are made together under the timer's lock.
            long elapsed = System.currentTimeMillis() - stageStart.longValue();
            synchronized (this) {
                this.totalElapsed += elapsed;
                this.count++;
            }
        }
    }

    private void report() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3e538ebdc0db271909d1f34b14591854", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3e538ebdc0db271909d1f34b14591854");
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        // totaltime is wall-clock time from start to stop, while time is the sum of stage
        // durations. The sum can exceed totaltime when stages overlap.
        data.put("totaltime", Long.valueOf(this.endTime - this.startTime));
        data.put("time", Long.valueOf(this.totalElapsed));
        data.put("count", Integer.valueOf(this.count));
        MonitorReporter.reportEvent("sync_remote_msg", data);
    }
}
