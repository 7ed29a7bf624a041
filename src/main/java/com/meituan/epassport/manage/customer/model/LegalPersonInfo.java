/*
 * @Keep keeps the class and its private field through shrinking, so the parsed reply can set name.
 * The class offers no setter.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Reply of the legal-person lookup: the legal person's name on file, which the operator form
 * shows and checks against.
 */
@Keep
public class LegalPersonInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
