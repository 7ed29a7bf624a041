/*
 * Describes a store for the saved data version of each of the four account stores, so a store's
 * upgrade step can tell whether it has already run.
 */
package com.meituan.epassport.base.datastore;

public interface IVersionStore extends IDataStore {

    /**
     * Each getter and setter pair reads and writes one store's saved version, for comparison with
     * that store's current version.
     */
    int getAccountStoreVersion();

    void setAccountStoreVersion(int newVersion);

    int getRelatedAccountStoreVersion();

    void setRelatedAccountStoreVersion(int newVersion);

    int getHistoryAccountStoreVersion();

    void setHistoryAccountStoreVersion(int newVersion);

    int getLoginHistoryAccountStoreVersion();

    void setLoginHistoryAccountStoreVersion(int loginHistoryAccountStoreVersion);

}
