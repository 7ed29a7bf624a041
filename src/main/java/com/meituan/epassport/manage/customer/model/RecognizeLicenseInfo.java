/*
 * Read-only result of licence recognition: three strings set from the parsed reply, each null when
 * the reply omits it. @Keep stops shrinking from removing them.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Reply of the business-licence recognition: the enterprise name, its legal person and the
 * licence number, which fill the qualification form.
 */
@Keep
public class RecognizeLicenseInfo implements Serializable {
    private String name;
    private String legalPerson;
    private String number;

    public String getName() {
        return name;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getNumber() {
        return number;
    }
}
