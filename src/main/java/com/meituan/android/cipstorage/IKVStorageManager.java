package com.meituan.android.cipstorage;

/**
 * KV存储的管理接口
 */
public interface IKVStorageManager {

    /**
     * 删除全部kv数据
     */
    void removeAll();

    /**
     * 删除用户数据
     */
    void removeUserData();

    /**
     * 删除非用户数据
     */
    void removeNonUserData();

    /**
     * 删除缓存区域数据
     */
    void removeCacheObject();

    /**
     * 删除数据区域数据
     */
    void removeStorageObject();

}
