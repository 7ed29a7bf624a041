/*
 * Carries the current value of one edit-form field, with its key, displayed content, code and, for
 * address fields, the chosen area.
 */
package com.meituan.android.contacts.model.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class CommonInfoItemViewDataBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String key;

    public String code;

    /**
     * Starts as an empty string only for the no-argument constructor; the three-argument
     * constructor stores whatever content it is given, including null.
     */
    public String content = "";

    public AddressCityAreaBean addressCityAreaBean;

    public CommonInfoItemViewDataBean() {
    }

    public CommonInfoItemViewDataBean(String key, String content, String code) {
        this.key = key;
        this.content = content;
        this.code = code;
    }
}
