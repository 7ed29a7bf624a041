/*
 * Describes a store of previously used accounts, keyed by login name, with count, lookup, add,
 * update and remove operations.
 */
package com.meituan.epassport.base.datastore;

import android.support.annotation.NonNull;

import java.util.Map;

public interface IHistoryAccountStore extends IDataStore {

    int count();

    @NonNull
    Map<String, HistoryAccountInfo> getAllAccounts();

    /**
     * Looks up one account by its login name; getAllAccounts is marked never to return null.
     */
    HistoryAccountInfo getAccount(String login);

    void addAccount(String login, @NonNull HistoryAccountInfo historyAccountInfo);

    void updateAccount(String login, @NonNull HistoryAccountInfo historyAccountInfo);

    void removeAccount(String login);
}
