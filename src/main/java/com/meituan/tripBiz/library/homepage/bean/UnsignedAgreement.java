/*
 * Holds one agreement template's ids, type, version, content, title and url as plain public fields
 * with no logic.
 */
package com.meituan.tripBiz.library.homepage.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class UnsignedAgreement {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long agreementTemplateId;
    public long agreementTemplateType;
    public String version;
    public String content;
    public String title;
    public String url;
}
