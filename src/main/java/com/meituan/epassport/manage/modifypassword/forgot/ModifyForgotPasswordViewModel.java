/*
 * Steps write the phone, its international code and the received SMS code here, and later steps
 * read them back. interCode is an int that stays 0 until set, and the strings stay null.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.arch.lifecycle.ViewModel;

/**
 * State the forgot-password steps of the modify-password flow share, scoped to
 * EPassportModifyForgotPasswordActivity.
 */
public class ModifyForgotPasswordViewModel extends ViewModel {
    private int interCode;
    private String phone;
    private String smsCode;

    public int getInterCode() {
        return interCode;
    }

    public void setInterCode(int interCode) {
        this.interCode = interCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
