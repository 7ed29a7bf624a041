/*
 * Collects the follow-up changes a login may demand: password, login name, name, contact, mobile
 * binding and a repetition flag. Each is a plain boolean with a getter and setter, so a flag
 * absent from the data stays false, and several can be true at once.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class NeedChangeModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否需要修改密码
     */
    private boolean needChangePassword;
    /**
     * 是否需要修改登录名
     */
    private boolean needChangeLogin;
    /**
     * 是否需要修改名字
     */
    private boolean needChangeName;
    /**
     * 是否需要修改联系方式
     */
    private boolean needChangeContact;
    /**
     * 是否需要绑定手机号
     */
    private boolean needBindMobile;

    /**
     * Defaults to false like the others and is read through isNeedChangeRepetition; the code gives
     * it no further meaning.
     */
    private boolean needChangeRepetition;

    /**
     * The getters only report flags; acting on them, and in which order, is up to the caller.
     */
    public boolean isNeedChangePassword() {
        return needChangePassword;
    }

    public boolean isNeedChangeLogin() {
        return needChangeLogin;
    }

    public boolean isNeedChangeName() {
        return needChangeName;
    }

    public boolean isNeedChangeContact() {
        return needChangeContact;
    }

    public boolean isNeedBindMobile() {
        return needBindMobile;
    }

    public void setNeedChangePassword(boolean needChangePassword) {
        this.needChangePassword = needChangePassword;
    }

    public void setNeedChangeLogin(boolean needChangeLogin) {
        this.needChangeLogin = needChangeLogin;
    }

    public void setNeedChangeName(boolean needChangeName) {
        this.needChangeName = needChangeName;
    }

    public void setNeedChangeContact(boolean needChangeContact) {
        this.needChangeContact = needChangeContact;
    }

    public void setNeedBindMobile(boolean needBindMobile) {
        this.needBindMobile = needBindMobile;
    }

    public boolean isNeedChangeRepetition() {
        return needChangeRepetition;
    }

    public void setNeedChangeRepetition(boolean needChangeRepetition) {
        this.needChangeRepetition = needChangeRepetition;
    }
}
