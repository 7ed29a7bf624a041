/*
 * @Keep holds the class and its field through shrinking, so the parsed reply can still fill phone,
 * which has no setter.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Reply of the check-phone request: the phone bound to the customer's account.
 */
@Keep
public class CheckPhoneInfo implements Serializable {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
