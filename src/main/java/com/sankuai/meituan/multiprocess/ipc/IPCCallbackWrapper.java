/*
 * Binder stub that lets a local IPCCallback receive results from another process by forwarding
 * both calls to it.
 */
package com.sankuai.meituan.multiprocess.ipc;

import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.sankuai.meituan.multiprocess.BundleShare;
import com.sankuai.meituan.multiprocess.IIPCCallback;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.MPLogger;

public class IPCCallbackWrapper extends IIPCCallback.Stub {

    private IPCCallback callback;

    public IPCCallbackWrapper(@NonNull IPCCallback callback) {
        this.callback = callback;
    }

    @Override
    public void success(IPCResult result) throws RemoteException {
        long start = SystemClock.elapsedRealtime();
        // Data is restored through BundleShare before the callback sees it, and the restore time
        // in milliseconds is logged.
        result.setData(BundleShare.restoreFromSharedMemory(result.getData()));
        MPLogger.logInfoTagged("IPCCallbackWrapper", "receiver cost:" + (SystemClock.elapsedRealtime() - start));
        callback.success(result);
    }

    @Override
    public void fail(IPCResult result) throws RemoteException {
        callback.fail(result);
    }
}
