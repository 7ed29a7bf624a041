/*
 * Forms the common token response: on top of the DataBaseModel verification and mobile fields, it
 * holds an AccessToken, the account info and a NeedChangeModel of required changes.
 * MobileSwitchResponse and NormalResponse extend it, and every field is a plain reference that is
 * null until set.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class TokenBaseModel extends DataBaseModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 用户登录信息
     */
    private AccessToken accessToken;

    /**
     * 用户信息
     */
    private AccountInfo bizAcct;

    /**
     * 必须的变更信息，如需修改密码
     */
    private NeedChangeModel needChange;

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public NeedChangeModel getNeedChange() {
        return needChange;
    }

    public void setNeedChange(NeedChangeModel needChange) {
        this.needChange = needChange;
    }

    public AccountInfo getBizAcct() {
        return bizAcct;
    }

    public void setBizAcct(AccountInfo bizAcct) {
        this.bizAcct = bizAcct;
    }
}
