/*
 * Base for local callbacks; asBinder returns null, so instances carry no binder.
 */
package com.sankuai.meituan.multiprocess.ipc;

import android.os.IBinder;

import com.sankuai.meituan.multiprocess.IIPCCallback;

public abstract class IPCCallback implements IIPCCallback {

    @Override
    public IBinder asBinder() {
        return null;
    }
}
