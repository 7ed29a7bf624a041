package com.meituan.android.cipstorage;

/**
 * 异步回调对外接口
 */
public interface ICIPStorageHandleListener<T> {
    /**
     * set结束时的回调
     *
     * @param finishOK 是否成功
     * @param key      存取key
     */
    void onSetFinish(boolean finishOK, String key, CIPStorageConfig config, String msg);

    /**
     * get操作完成时的回调
     *
     * @param finishOK 是否成功
     * @param result   读取到的值
     */
    void onGetFinish(boolean finishOK, String key, CIPStorageConfig config, String msg, T result);
}
