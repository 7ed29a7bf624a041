/*
 * Base class for stores that gives IDataStore's version hooks empty defaults and adds checkUpdate,
 * which upgrades stored data only when a newer version is reported. It also encrypts and decrypts
 * values with AESUtil under a fixed key string, always returning "" instead of an empty or null
 * result.
 */
package com.meituan.epassport.base.datastore;

import android.text.TextUtils;

import com.meituan.epassport.base.utils.AESUtil;

public abstract class BaseDataStore implements IDataStore {

    @Override
    public int getNewVersion() {
        return 0;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void compatible(int oldVersion, int newVersion) {
    }

    @Override
    public void updateVersion(int newVersion) {

    }

    /**
     * Calls compatible with the old and new versions and then records the new version, only when
     * the new version is strictly higher. With the defaults both versions are 0, so nothing runs
     * until a subclass overrides the version methods.
     */
    public void checkUpdate() {
        int oldVersion = getVersion();
        int newVersion = getNewVersion();
        if (newVersion > oldVersion) {
            compatible(oldVersion, newVersion);
            updateVersion(newVersion);
        }
    }

    /**
     * Returns "" when AESUtil gives null or an empty string, so callers never receive null;
     * decrypt follows the same rule.
     */
    public String encrypt(String raw) {
        String encrypt = AESUtil.encrypt("Epassport", raw);
        return TextUtils.isEmpty(encrypt) ? "" : encrypt;
    }

    public String decrypt(String encrypt) {
        String decrypt = AESUtil.decrypt("Epassport", encrypt);
        return TextUtils.isEmpty(decrypt) ? "" : decrypt;
    }
}
