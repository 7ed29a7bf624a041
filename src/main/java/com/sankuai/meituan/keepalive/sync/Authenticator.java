/*
 * Account authenticator for the keep-alive sync account; it supports no account operations, and
 * every request returns no result.
 */
package com.sankuai.meituan.keepalive.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

/**
 * The authenticator of keep-alive's sync account. The account carries no credentials, so it
 * offers no operation: every request gets no result.
 */
public class Authenticator extends AbstractAccountAuthenticator {
    /**
     * The base class keeps the context; this class reads nothing from it.
     */
    public Authenticator(Context context) {
        super(context);
    }

    /**
     * No property editor: null is returned and the response is never called.
     */
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    /**
     * Accounts are not created through this authenticator; the call returns null and starts no
     * flow.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        return null;
    }

    /**
     * There are no credentials to confirm, so null is returned.
     */
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        return null;
    }

    /**
     * No token is ever issued; a caller asking for one gets a null bundle.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) throws NetworkErrorException {
        return null;
    }

    /**
     * With no token types there is no label to give.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    /**
     * Nothing is stored per account, so there is nothing to update.
     */
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) throws NetworkErrorException {
        return null;
    }

    /**
     * No feature checks are answered; the result is null, not a bundle that says false.
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        return null;
    }
}
