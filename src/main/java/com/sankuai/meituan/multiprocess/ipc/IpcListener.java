package com.sankuai.meituan.multiprocess.ipc;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface IpcListener {
}
