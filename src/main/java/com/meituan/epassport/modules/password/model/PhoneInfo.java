/*
 * Serializable holder for one maskMobile string, filled by the one-argument constructor or by
 * assigning the public field after the no-argument one.
 */
package com.meituan.epassport.modules.password.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PhoneInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String maskMobile;

    public PhoneInfo() {
    }

    public PhoneInfo(String maskMobile) {
        this.maskMobile = maskMobile;
    }
}
