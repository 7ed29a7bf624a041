/*
 * One access point that returns each of the five store types, so callers do not build stores
 * themselves.
 */
package com.meituan.epassport.base.datastore;

public interface IDataStoreFactory {
    IAccountStore getAccountStore();

    IHistoryAccountStore getHistoryAccountStore();

    IRelatedAccountStore getRelatedAccountStore();

    ILoginHistoryAccountStore getLoginHistoryAccountStore();

    IVersionStore getVersionStore();
}
