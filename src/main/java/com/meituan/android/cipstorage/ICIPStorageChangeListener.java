package com.meituan.android.cipstorage;

/**
 * cipstorage 监听对外接口
 */
public interface ICIPStorageChangeListener {
    /**
     * key 改变时
     */
    void onStorageChanged(String category, CIPStorageConfig config, String key);

    /**
     * 清理时
     */
    void onAllRemoved(String category, CIPStorageConfig config);
}
