/*
 * Describes a store of related accounts keyed by login name, holding User values.
 */
package com.meituan.epassport.base.datastore;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.network.model.TokenBaseModel;

import java.util.Map;

public interface IRelatedAccountStore extends IDataStore {

    int count();

    @NonNull
    Map<String, User> getAllAccounts();

    User getAccount(String login);

    void addAccount(String login, @NonNull User account);

    /**
     * These overloads take a TokenBaseModel instead of a User, so callers can store a token
     * response without building a User first.
     */
    void addAccount(String login, @NonNull TokenBaseModel accountInfo);

    void updateAccount(String login, @NonNull User account);

    void updateAccount(String login, @NonNull TokenBaseModel accountInfo);

    void removeAccount(String login);
}
