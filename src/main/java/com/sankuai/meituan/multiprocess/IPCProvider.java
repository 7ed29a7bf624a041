/*
 * Supplies an ActionHandler, which turns a WorkerInfo and listener into an IPCResult.
 */
package com.sankuai.meituan.multiprocess;

public interface IPCProvider {
    com.sankuai.meituan.multiprocess.ipc.ActionHandler getCallHandler();
}
