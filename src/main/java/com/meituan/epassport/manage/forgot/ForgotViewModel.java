/*
 * Each step stores what it learned through the setters, and later steps read it back. Nothing is
 * validated, and each field stays null until some step sets it. As a ViewModel it survives
 * configuration changes of its activity, but not the activity's end.
 */
package com.meituan.epassport.manage.forgot;

import android.arch.lifecycle.ViewModel;

import com.meituan.epassport.manage.forgot.model.AccInfo;

/**
 * State the find-password steps share, scoped to EPassportFindPasswordActivity.
 */
public class ForgotViewModel extends ViewModel {
    private String login;
    private String smsCode;
    private String mobile;
    private String ticket;
    private AccInfo accInfo;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public AccInfo getAccInfo() {
        return accInfo;
    }

    public void setAccInfo(AccInfo accInfo) {
        this.accInfo = accInfo;
    }
}
