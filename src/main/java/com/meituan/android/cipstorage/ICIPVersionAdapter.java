/*
 * Receives the storage center along with the old and new version numbers on an upgrade or a
 * downgrade.
 */
package com.meituan.android.cipstorage;

/**
 * 版本兼容接口，实现此接口进行版本兼容
 */
public interface ICIPVersionAdapter {
    void onUpgrade(CIPStorageCenter storageCenter, int oldVersion, int newVersion);
    void onDowngrade(CIPStorageCenter storageCenter, int oldVersion, int newVersion);
}
