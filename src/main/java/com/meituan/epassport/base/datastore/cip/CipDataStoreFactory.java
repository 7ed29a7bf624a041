/*
 * An enum singleton that hands out five stores. Each is created the first time its getter is
 * called, and that same object is returned afterwards. Every getter is synchronized on the one
 * enum instance, so concurrent callers never build two stores of a kind, though the five getters
 * also wait on one another. No field is ever cleared, so a store lives as long as the process.
 */
package com.meituan.epassport.base.datastore.cip;

import com.meituan.epassport.base.datastore.IAccountStore;
import com.meituan.epassport.base.datastore.IDataStoreFactory;
import com.meituan.epassport.base.datastore.IHistoryAccountStore;
import com.meituan.epassport.base.datastore.ILoginHistoryAccountStore;
import com.meituan.epassport.base.datastore.IRelatedAccountStore;
import com.meituan.epassport.base.datastore.IVersionStore;

/**
 * The stores kept in CIP storage, each opened on first use and then shared.
 */
public enum CipDataStoreFactory implements IDataStoreFactory {
    INSTANCE;

    /**
     * Each field stays null until its getter first runs.
     */
    private IAccountStore accountStore;
    private IHistoryAccountStore historyAccountStore;
    private IRelatedAccountStore relatedAccountStore;
    private ILoginHistoryAccountStore loginHistoryAccountStore;
    private IVersionStore versionStore;

    @Override
    public synchronized IAccountStore getAccountStore() {
        // The null check must stay inside the synchronized method. Outside it, two callers could
        // both see null and each build a store.
        if (accountStore == null) {
            accountStore = new CipAccountStore();
        }
        return accountStore;
    }

    @Override
    public synchronized IHistoryAccountStore getHistoryAccountStore() {
        if (historyAccountStore == null) {
            historyAccountStore = new CipHistoryAccountStore();
        }
        return historyAccountStore;
    }

    @Override
    public synchronized IRelatedAccountStore getRelatedAccountStore() {
        if (relatedAccountStore == null) {
            relatedAccountStore = new CipRelatedAccountStore();
        }
        return relatedAccountStore;
    }

    @Override
    public synchronized ILoginHistoryAccountStore getLoginHistoryAccountStore() {
        if (loginHistoryAccountStore == null) {
            loginHistoryAccountStore = new CipLoginHistoryAccountStore();
        }
        return loginHistoryAccountStore;
    }

    @Override
    public synchronized IVersionStore getVersionStore() {
        if (versionStore == null) {
            versionStore = new CipVersionStore();
        }
        return versionStore;
    }
}
