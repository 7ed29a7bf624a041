/*
 * Listener handed to NetConfig.loadConfig. When onReady runs and RequestQueue reports pending
 * requests, it schedules a BaseRequestQueue$1 task for that queue on TaskScheduler; with nothing
 * pending it does nothing.
 */
package com.sankuai.xm.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.httpurlconnection.BaseRequestQueue;
import com.sankuai.xm.network.httpurlconnection.BaseRequestQueue$1;
import com.sankuai.xm.network.httpurlconnection.RequestQueue;
import com.sankuai.xm.network.net.config.NetConfig;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

public final class ConnectionClient$3$1 implements NetConfig.OnReadyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConnectionClient$3 outer;

    public ConnectionClient$3$1(ConnectionClient$3 outer) {
        this.outer = outer;
    }

    @Override
    public final void onReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fedda67e8e37e7f1a25defec1695c21b", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fedda67e8e37e7f1a25defec1695c21b", new Class[0], Void.TYPE);
        } else if (RequestQueue.getInstance().pendingCount > 0) {
            RequestQueue queue = RequestQueue.getInstance();
            // When PatchProxy handles the queue's own method, the TaskScheduler call below is
            // skipped.
            if (PatchProxy.isSupport(new Object[0], queue, BaseRequestQueue.changeQuickRedirect, false, "645fdc709a4bc4c9def204e843419b92", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], queue, BaseRequestQueue.changeQuickRedirect, false, "645fdc709a4bc4c9def204e843419b92", new Class[0], Void.TYPE);
            } else {
                TaskScheduler.getInstance().schedule(32, new BaseRequestQueue$1(queue));
            }
        }
    }
}
