package com.sankuai.xm.monitor.report;

import android.content.Context;

import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.monitor.report.db.ReportBean;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the monitoring SDK's report uploader, which the first commit lacks. No report
 * server is reached: reports wait in memory, the oldest dropped beyond 500.
 */
public class ReportManager {

    private static final int MAX_PENDING = 500;
    private static final ReportManager INSTANCE = new ReportManager();

    private final Deque<ReportBean> pending = new ArrayDeque<>();
    private Context context;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public synchronized void report(ReportBean bean) {
        if (pending.size() >= MAX_PENDING) {
            pending.pollFirst();
        }
        pending.addLast(bean);
        Logger2.debug("ReportManager::report " + bean.name + ", no report server in this build");
    }
}
