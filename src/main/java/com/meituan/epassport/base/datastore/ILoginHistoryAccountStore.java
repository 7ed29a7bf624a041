/*
 * Describes a store that records which accounts have logged in and returns that history as one
 * string.
 */
package com.meituan.epassport.base.datastore;

public interface ILoginHistoryAccountStore extends IDataStore {
    /**
     * 添加账号登录历史
     */
    void addLoginAccountHistory(String account);

    /**
     * 获取该账号登录历史
     */
    String getLoginAccountHistory();
}
