/*
 * Carries an SMS-code login request and turns it into a string map of form fields. createMobile
 * fills the mobile, SMS code, intercode and flag, and takes the part type from the global account
 * params. createPostMap then writes mobile, sms_code, intercode, part_type and dynamic_bg_source,
 * plus an isWaiMaiLogin entry when the flag is set. The inherited captcha is never written to the
 * map. The constructors, createPostMap and createMobile hand control to PatchProxy when it reports
 * a redirect.
 */
package com.meituan.epassport.modules.login.model;

import android.support.annotation.NonNull;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MobileLoginInfo extends BaseLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int interCode;

    private String mobile;

    private String smsCode;

    private boolean isWaiMaiLogin;

    public MobileLoginInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e07eb4aad1178d4b478a48c9a5b0a08", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e07eb4aad1178d4b478a48c9a5b0a08", new Class[0], Void.TYPE);
        }
    }

    public MobileLoginInfo(String mobile, int interCode, String smsCode, String captcha, int partType) {
        super(captcha, partType);
        // As in AccountLoginInfo, super(captcha, partType) has already run, so only mobile,
        // interCode and smsCode are skipped when the call is dispatched.
        if (PatchProxy.isSupport(new Object[]{mobile, new Integer(interCode), smsCode, captcha, new Integer(partType)}, this, changeQuickRedirect, false, "d03fd2b03b17f8f3c9a5ea5be07c5594", 6917529027641081856L, new Class[]{String.class, Integer.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobile, new Integer(interCode), smsCode, captcha, new Integer(partType)}, this, changeQuickRedirect, false, "d03fd2b03b17f8f3c9a5ea5be07c5594", new Class[]{String.class, Integer.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.interCode = interCode;
            this.mobile = mobile;
            this.smsCode = smsCode;
        }
    }

    public int getInterCode() {
        return interCode;
    }

    public void setInterCode(int interCode) {
        this.interCode = interCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }

    @NonNull
    public Map<String, String> createPostMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b37c5dbe6e4b6773275a5b07497ebf3", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b37c5dbe6e4b6773275a5b07497ebf3", new Class[0], Map.class);
        }
        // Unlike AccountLoginInfo, there is no overload that takes a map. Each call builds a new
        // HashMap, so callers can change the result without touching this object.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", getMobile());
        map.put("sms_code", getSmsCode());
        // Ints are turned into decimal strings: interCode 1 and partType 2 give "1" and "2".
        // Mobile and sms_code go in as they are, null included.
        map.put("intercode", String.valueOf(getInterCode()));
        map.put("part_type", String.valueOf(getPartType()));
        // The dynamic_bg_source key is always present, whatever the other fields hold.
        map.put("dynamic_bg_source", "");
        // This entry is added only when the flag is true; otherwise the key is absent rather than
        // set to a false value.
        if (isWaiMaiLogin()) {
            map.put("isWaiMaiLogin", "isWaiMaiLogin");
        }

        return map;
    }

    public static MobileLoginInfo createMobile(int interCode, String mobile, String smsCode, boolean isWaiMaiLogin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), mobile, smsCode, new Byte(isWaiMaiLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "15ea898a56804ab6118f652018466176", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, String.class, Boolean.TYPE}, MobileLoginInfo.class)) {
            return (MobileLoginInfo) PatchProxy.accessDispatch(new Object[]{new Integer(interCode), mobile, smsCode, new Byte(isWaiMaiLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "15ea898a56804ab6118f652018466176", new Class[]{Integer.TYPE, String.class, String.class, Boolean.TYPE}, MobileLoginInfo.class);
        }
        // Captcha stays null because only the no-arg constructor and setters are used. The part
        // type is read from AccountGlobal.INSTANCE at the time of the call.
        MobileLoginInfo info = new MobileLoginInfo();
        info.setInterCode(interCode);
        info.setMobile(mobile);
        info.setSmsCode(smsCode);
        info.setWaiMaiLogin(isWaiMaiLogin);
        info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        return info;

    }
}
