/*
 * Callback pair reporting whether account info was fetched in the no-password case.
 */
package com.meituan.epassport.base.network;

public interface INoSecretGetAccountInfoCallback {
    /**
     * 在免密的情况下，获取账号信息成功
     */
    void onGetAccountInfoSuccess();

    /**
     * 在免密的情况下，获取账号信息失败
     */
    void onGetAccountInfoFailed(Throwable e);
}
