/*
 * Reacts to one IPC action, an activity-destroy notice, by removing the sender's business entry
 * from the ProcessPool singleton. Every other input is ignored, the listener is never used, and
 * the handler returns null in all cases.
 */
package com.sankuai.meituan.multiprocess.event;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ipc.ActionHandler;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.IpcListener;
import com.sankuai.meituan.multiprocess.process.ProcessPool;

public class ActivityDestroyHandler implements ActionHandler {
    public static ChangeQuickRedirect quickRedirect;

    @Override // com.sankuai.meituan.multiprocess.ipc.ActionHandler
    public IPCResult handle(IPCBaseService.WorkerInfo workerInfo, IpcListener listener) {
        Object[] objArr = {workerInfo, listener};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "065d93f4a5af1ead7652ea1ca325310a", 4611686018427387904L)) {
            return (IPCResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "065d93f4a5af1ead7652ea1ca325310a");
        } else if (workerInfo == null || TextUtils.isEmpty(workerInfo.getAction())) {
            return null;
        } else {
            // Stays empty when the WorkerInfo carries no message, in which case removePid is
            // called with the empty string.
            String biz = "";
            if (workerInfo.getMsg() != null) {
                biz = workerInfo.getMsg().getBiz();
            }
            String action = workerInfo.getAction();
            // c keeps its non-zero start value unless the action is exactly
            // "app:process_activity_destroy"; the hash comparison is only a fast pre-check before
            // equals confirms the match.
            char c = 65535;
            if (action.hashCode() == 1184676307 && action.equals("app:process_activity_destroy")) {
                c = 0;
            }
            if (c != 0) {
                return null;
            }
            ProcessPool.getInstance().removePid(biz);
            return null;
        }
    }
}
