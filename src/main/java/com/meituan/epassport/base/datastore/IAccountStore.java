/*
 * Describes the store for the current logged-in account: login name, contact, display name, tokens
 * and their expiry values, account id, masked mobile number and background sources. It also holds
 * the flags that say which details must be bound or changed. The version and upgrade hooks come
 * from IDataStore, and changes are written with flush or reset with clear.
 */
package com.meituan.epassport.base.datastore;

import java.util.List;

public interface IAccountStore extends IDataStore {
    //登录账号
    String getLogin();

    //联系方式
    String getContact();

    //密钥版本id
    int getBizTokenID();

    //用户名
    String getName();

    //是否需要绑定手机号
    boolean getNeedBindMobile();

    //是否需要修改登录名
    boolean getNeedChangeLogin();

    //是否需要修改联系方式
    boolean getNeedChangeContact();

    //是否需要修改用户名
    boolean getNeedChangeName();

    //是否需要修改密码
    boolean getNeedChangePassword();

    //是否需要修改重复密码
    boolean getNeedChangeRepetition();

    //accessToken
    String getAccessToken();

    //refreshToken
    String getRefreshToken();
    //accessToken的过期时间
    int getExpireIn();
    //refreshToken的过期时间
    int getRefreshIn();

    //accountId
    int getAccountId();

    /**
     * Each setter below writes the value that the matching getter above reads back.
     */
    void setLogin(String account);

    //设置联系方式
    void setContact(String contact);

    void setBizTokenID(int bizTokenID);

    void setName(String name);

    void setNeedBindMobile(boolean needBindMobile);

    void setNeedChangeLogin(boolean needChangeLogin);

    void setNeedChangeContact(boolean needChangeContact);

    void setNeedChangeName(boolean needChangeName);

    void setNeedChangePassword(boolean needChangePassword);

    void setNeedChangeRepetition(boolean needChangeRepetition);

    void setAccessToken(String accessToken);

    void setRefreshToken(String refreshToken);

    void setExpireIn(int expireIn);

    void setRefreshIn(int refreshIn);

    void setAccountId(int accountId);

    /**
     * The masked mobile number is kept separately from the contact value.
     */
    String getMaskMobile();

    void setMaskMobile(String maskMobile);

    /**
     * A list of integer ids for background sources, stored and returned as a whole list.
     */
    List<Integer> getBgSources();

    void setBgSources(List<Integer> bgSources);
}
