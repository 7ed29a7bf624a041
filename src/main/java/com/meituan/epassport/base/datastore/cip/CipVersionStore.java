/*
 * Stores the version number of each account-related store as an integer in a CIP key-value file.
 * It reads and writes through the cipInstance inherited from BaseCipStore, which is given
 * FILE_NAME by the constructor. Each store version has its own key and a getter/setter pair. A key
 * that was never written reads back as 0.
 */
package com.meituan.epassport.base.datastore.cip;

import com.meituan.epassport.base.datastore.IVersionStore;

public class CipVersionStore extends BaseCipStore implements IVersionStore {

    /**
     * Passed to BaseCipStore so that all four version keys share one storage file.
     */
    private static final String FILE_NAME = "cip_epassport_version";

    private static final String KEY_ACCOUNT_STORE_VERSION = "account_store_version";
    private static final String KEY_LOGIN_HISTORY_ACCOUNT_STORE_VERSION = "login_history_account_store_version";
    private static final String KEY_HISTORY_ACCOUNT_STORE_VERSION = "history_account_store_version";
    /**
     * Backs the getRelatedAccountStoreVersion and setRelatedAccountStoreVersion pair; renaming
     * this string would make earlier stored values unreachable, so reads would fall back to 0.
     */
    private static final String KEY_RELATIVE_ACCOUNT_STORE_VERSION = "relative_account_store_version";


    public CipVersionStore() {
        super(FILE_NAME);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public int getNewVersion() {
        return 0;
    }

    @Override
    public void updateVersion(int newVersion) {
    }

    @Override
    public int getAccountStoreVersion() {
        // The default of 0 means a fresh install, or a key never set, reports version 0, so
        // callers should treat 0 as "nothing stored yet".
        return cipInstance.getInteger(KEY_ACCOUNT_STORE_VERSION, 0);
    }

    @Override
    public int getLoginHistoryAccountStoreVersion() {
        return cipInstance.getInteger(KEY_LOGIN_HISTORY_ACCOUNT_STORE_VERSION, 0);
    }

    @Override
    public int getHistoryAccountStoreVersion() {
        return cipInstance.getInteger(KEY_HISTORY_ACCOUNT_STORE_VERSION, 0);
    }

    @Override
    public int getRelatedAccountStoreVersion() {
        return cipInstance.getInteger(KEY_RELATIVE_ACCOUNT_STORE_VERSION, 0);
    }

    @Override
    public void setAccountStoreVersion(int version) {
        cipInstance.setInteger(KEY_ACCOUNT_STORE_VERSION, version);
    }

    @Override
    public void setLoginHistoryAccountStoreVersion(int version) {
        cipInstance.setInteger(KEY_LOGIN_HISTORY_ACCOUNT_STORE_VERSION, version);
    }

    @Override
    public void setHistoryAccountStoreVersion(int version) {
        cipInstance.setInteger(KEY_HISTORY_ACCOUNT_STORE_VERSION, version);
    }

    @Override
    public void setRelatedAccountStoreVersion(int version) {
        cipInstance.setInteger(KEY_RELATIVE_ACCOUNT_STORE_VERSION, version);
    }

}
