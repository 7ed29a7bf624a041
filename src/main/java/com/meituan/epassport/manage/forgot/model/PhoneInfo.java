/*
 * Serializable holder of one masked mobile string, set through either constructor or the setter;
 * the no-argument constructor leaves it null.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class PhoneInfo implements Serializable {
    public String maskMobile;

    public PhoneInfo() {

    }

    public PhoneInfo(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }
}
