/*
 * Serializable holder for a login factor's code, name and icon, all strings. Only code has a
 * setter, so name and icon get values only through field-level binding or deserialization.
 */
package com.meituan.ssologin.entity;

import java.io.Serializable;

/**
 * One way of proving the login (smsCode, pwd, TrustedDevice, face, …) with its name and icon.
 * Activities hand lists of them on in intents.
 */
public class AuthFactor implements Serializable {

    private String code;
    private String name;
    private String icon;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
