package com.sankuai.meituan.multiprocess.ipc;

import com.sankuai.meituan.multiprocess.IIPCCallback;
import com.sankuai.meituan.multiprocess.IPCResult;

/**
 * What the IPC service hands to each ActionHandler: a way to report a failed call back to the
 * calling process.
 */
public interface IpcListener {
    boolean notifyFail(IIPCCallback callback, IPCResult result);
}
