/*
 * Names the storage files for each store and the current data version for each. Each store has a
 * CIP file name and, except the login-history store, a SharedPreferences file name as well.
 */
package com.meituan.epassport.base.datastore;

public class DataStoreConstants {
    //AccountStore版本号
    public static final String CIP_FILE_ACCOUNT_STORE = "epassport_cip_account";
    /**
     * The SharedPreferences file name for the account store; both the CIP and SP versions are 1.
     */
    public static final String SP_FILE_ACCOUNT_STORE = "account_manager_sp";
    public static final int CIP_ACCOUNT_STORE_VERSION = 1;
    public static final int SP_ACCOUNT_STORE_VERSION = 1;

    //HistoryAccountStore版本号
    public static final String CIP_FILE_HISTORY_ACCOUNT_STORE = "epassport_cip_history_account";
    /**
     * A store's version is compared with the stored value in BaseDataStore.checkUpdate, so raising
     * it runs that store's compatible step once.
     */
    public static final int CIP_HISTORY_ACCOUNT_STORE_VERSION = 1;

    public static final String SP_FILE_HISTORY_ACCOUNT_STORE = "sp_epassport_history_account";
    public static final int SP_HISTORY_ACCOUNT_STORE_VERSION = 1;

    //RelatedAccountStore版本号
    public static final String CIP_FILE_RELATED_ACCOUNT_STORE = "epassport_cip_related_account";
    public static final int CIP_RELATED_ACCOUNT_STORE_VERSION = 1;

    public static final String SP_FILE_RELATED_ACCOUNT_STORE = "sp_epassport_related_account";
    public static final int SP_RELATED_ACCOUNT_STORE_VERSION = 1;

    //登录界面历史账户
    public static final String CIP_FILE_LOGIN_HISTORY_ACCOUNT_STORE = "epassport_cip_login_history_account";
    /**
     * Unlike the others, this version constant has no VERSION suffix and has no SharedPreferences
     * file to go with it.
     */
    public static final int CIP_LOGIN_HISTORY_ACCOUNT_STORE = 1;


}
