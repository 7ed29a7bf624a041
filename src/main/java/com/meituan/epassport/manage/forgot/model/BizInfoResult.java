/*
 * The fields have no setters. loginPhoneInterCode is an int and reads 0 when the reply omits it,
 * while loginPhone reads null.
 */
package com.meituan.epassport.manage.forgot.model;

import java.io.Serializable;

/**
 * The current account's bound login phone and its international code, as the account-info
 * request returns it inside BizAccountInfo.
 */
public class BizInfoResult implements Serializable {
    private String loginPhone;
    private int loginPhoneInterCode;

    public String getLoginPhone() {
        return loginPhone;
    }

    public int getLoginPhoneInterCode() {
        return loginPhoneInterCode;
    }
}
