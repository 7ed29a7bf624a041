/*
 * Echoes each incoming WorkerInfo through MPLogger.logInfo, so the text appears under the "MPLog"
 * tag and only when the SDK config is in debug mode. It returns null for every input and ignores
 * the listener.
 */
package com.sankuai.meituan.multiprocess.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.MPLogger;
import com.sankuai.meituan.multiprocess.ipc.ActionHandler;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.IpcListener;

public class LogEventHandler implements ActionHandler {
    public static ChangeQuickRedirect quickRedirect;

    @Override // com.sankuai.meituan.multiprocess.ipc.ActionHandler
    public IPCResult handle(IPCBaseService.WorkerInfo workerInfo, IpcListener listener) {
        Object[] objArr = {workerInfo, listener};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "02114febaaa85c7768fb9b8d68b5a3b1", 4611686018427387904L)) {
            return (IPCResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "02114febaaa85c7768fb9b8d68b5a3b1");
        } else if (workerInfo == null) {
            return null;
        } else {
            // Relies on WorkerInfo's toString for the text; a null WorkerInfo has already returned
            // above instead of failing here.
            MPLogger.logInfo(workerInfo.toString());
            return null;
        }
    }
}
