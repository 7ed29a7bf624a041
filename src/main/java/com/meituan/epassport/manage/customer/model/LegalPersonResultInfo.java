/*
 * A read-only reply model. responseCode stays null if the reply omits it, and @Keep stops
 * shrinking from dropping it.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Reply of the legal-person verification: the response code that the next step sends on.
 */
@Keep
public class LegalPersonResultInfo implements Serializable {
    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}
