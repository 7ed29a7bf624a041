/*
 * Turns a process lifecycle action received over IPC into callbacks on the listeners held by
 * ProcessManager. The handler reads the sending process name, business id and mini-app id from the
 * WorkerInfo's IPCMsg, converts the action string to an event code from 0 to 6, then uses a second
 * switch on that code to call the matching ProcessLifeCycle method on each listener. The listener
 * argument is not used.
 */
package com.sankuai.meituan.multiprocess.event;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.IPCMsg;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ipc.ActionHandler;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.IpcListener;
import com.sankuai.meituan.multiprocess.process.ProcessLifeCycle;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

/**
 * Maps process lifecycle actions to callbacks on every registered ProcessLifeCycle, in
 * ProcessManager.getmProcessLifeCycle() order. Returns an empty IPCResult for a known action. Returns null for a null
 * WorkerInfo, an empty action or an unknown action.
 */
public class ProcessEventDispatcher implements ActionHandler {
    public static ChangeQuickRedirect quickRedirect;

    @Override // com.sankuai.meituan.multiprocess.ipc.ActionHandler
    public IPCResult handle(IPCBaseService.WorkerInfo workerInfo, IpcListener listener) {
        // Starts at 2, the bind code, so the first switch needs no assignment for the bind action;
        // any unmatched action overwrites it with -1.
        int event = 2;
        Object[] objArr = {workerInfo, listener};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "99b95609a42e36b0e10e10dd39742626", 4611686018427387904L)) {
            return (IPCResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "99b95609a42e36b0e10e10dd39742626");
        } else if (workerInfo == null || TextUtils.isEmpty(workerInfo.getAction())) {
            return null;
        } else {
            // Created before the action is checked, but returned only when the code matches a
            // case; the unknown-action path discards it.
            IPCResult result = new IPCResult();
            // With no IPCMsg all three stay empty, so callbacks receive "" rather than null; page
            // is filled from getMiniAppId.
            String processName = "";
            String biz = "";
            String page = "";
            IPCMsg msg = workerInfo.getMsg();
            if (msg != null) {
                processName = msg.getFromProcess();
                biz = msg.getBiz();
                page = msg.getMiniAppId();
            }
            String action = workerInfo.getAction();
            // "app:process_bind" keeps the initial event value
            switch (action) {
                case "app:process_create":
                    event = 0;
                    break;
                case "app:process_bind":
                    break;
                case "app:process_hide":
                    event = 3;
                    break;
                case "app:process_init":
                    event = 1;
                    break;
                case "app:process_kill":
                    event = 6;
                    break;
                case "app:process_show":
                    event = 4;
                    break;
                case "app:process_reuse":
                    event = 5;
                    break;
                default:
                    event = -1;
                    break;
            }
            // Create, init, reuse and kill pass only the process name; bind, hide and show also
            // pass page and biz. Example: "app:process_hide" from process "p1" becomes code 3 and
            // calls onHide("p1", page, biz) on each listener in turn.
            switch (event) {
                case 0:
                    // The listener collection is fetched from ProcessManager at dispatch time; an
                    // exception thrown by one listener propagates out and skips the listeners
                    // after it.
                    for (ProcessLifeCycle lifeCycle : ProcessManager.getInstance().getmProcessLifeCycle()) {
                        lifeCycle.onCreate(processName);
                    }
                    break;
                case 1:
                    for (ProcessLifeCycle lifeCycle : ProcessManager.getInstance().getmProcessLifeCycle()) {
                        lifeCycle.onInit(processName);
                    }
                    break;
                case 2:
                    for (ProcessLifeCycle lifeCycle : ProcessManager.getInstance().getmProcessLifeCycle()) {
                        lifeCycle.onBind(processName, page, biz);
                    }
                    break;
                case 3:
                    for (ProcessLifeCycle lifeCycle : ProcessManager.getInstance().getmProcessLifeCycle()) {
                        lifeCycle.onHide(processName, page, biz);
                    }
                    break;
                case 4:
                    for (ProcessLifeCycle lifeCycle : ProcessManager.getInstance().getmProcessLifeCycle()) {
                        lifeCycle.onShow(processName, page, biz);
                    }
                    break;
                case 5:
                    for (ProcessLifeCycle lifeCycle : ProcessManager.getInstance().getmProcessLifeCycle()) {
                        lifeCycle.onReuse(processName);
                    }
                    break;
                case 6:
                    for (ProcessLifeCycle lifeCycle : ProcessManager.getInstance().getmProcessLifeCycle()) {
                        lifeCycle.onKill(processName);
                    }
                    break;
                default:
                    return null;
            }
            return result;
        }
    }
}
