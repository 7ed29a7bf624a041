/*
 * Handler contract; callers accept only a non-null result with code 0.
 */
package com.sankuai.meituan.multiprocess.ipc;

import com.sankuai.meituan.multiprocess.IPCResult;

public interface ActionHandler {
    IPCResult handle(IPCBaseService.WorkerInfo info, IpcListener listener);
}
