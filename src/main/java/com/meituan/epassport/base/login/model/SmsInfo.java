/*
 * Pairs an international area code with a phone number and renders them as two form fields. It
 * stands alone rather than extending BaseInfoNew, so it carries no second-verification state. The
 * static factory sets both values through the setters, and createPostMap reads them back through
 * the getters.
 */
package com.meituan.epassport.base.login.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

@Keep
public class SmsInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 国际区号
     */
    private int interCode;
    private String mobile;

    public int getInterCode() {
        return interCode;
    }

    public void setInterCode(int interCode) {
        this.interCode = interCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Because the method is static, it passes null as the target and true to PatchProxy, unlike
     * the instance methods.
     */
    public static SmsInfo createInfo(int interCode, String mobile) {
        Object[] objArr = {Integer.valueOf(interCode), mobile};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "30cea618fbf43f5e6359fe4afc5ea764", 4611686018427387904L)) {
            return (SmsInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "30cea618fbf43f5e6359fe4afc5ea764");
        }
        SmsInfo info = new SmsInfo();
        info.setInterCode(interCode);
        info.setMobile(mobile);
        return info;
    }

    /**
     * Gives two keys; an instance never given a code sends "0", the int default.
     */
    public Map<String, String> createPostMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bab59175c32ab70ba57aea059061ad82", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bab59175c32ab70ba57aea059061ad82");
        }
        Map<String, String> map = new HashMap<>();
        map.put("interCode", String.valueOf(getInterCode()));
        map.put("mobile", getMobile());
        return map;
    }
}
