/*
 * Serializable wrapper around one BizInfoResult with a plain getter and setter; @Keep stops
 * shrinking tools from renaming it.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class BizAccountInfo implements Serializable {
    private BizInfoResult bizAccount;

    public BizInfoResult getBizAccount() {
        return bizAccount;
    }

    public void setBizAccount(BizInfoResult bizAccount) {
        this.bizAccount = bizAccount;
    }
}
