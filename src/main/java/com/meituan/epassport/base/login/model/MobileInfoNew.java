/*
 * Holds the fields of a phone-number login with a one-time code and turns them into request form
 * fields. It can be built from explicit values, or through a short form that fixes the code type
 * to SMS and rememberPassword to false. It can also be built from a string map carrying the result
 * of a second verification, which fills the inherited flag and codes as well. createPostMap then
 * reads the values back through the getters.
 */
package com.meituan.epassport.base.login.model;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

@Keep
public class MobileInfoNew extends BaseInfoNew {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 国际区号
     */
    private int interCode;

    /**
     * Fallback used by the map constructor when the bundle has no interCode key.
     */
    public static final String DEFAULT_INTER_CODE = "86";

    private String mobile;

    private String smsCode;
    //"VOICE":语音验证码登录，"SMS"：短信验证码登录
    private String verifyType;

    private boolean rememberPassword;

    public MobileInfoNew(int interCode, String mobile, String smsCode, String verifyType, boolean rememberPassword) {
        super(false, "", "");
        Object[] objArr = new Object[5];
        objArr[0] = Integer.valueOf(interCode);
        objArr[1] = mobile;
        objArr[2] = smsCode;
        objArr[3] = verifyType;
        objArr[4] = Byte.valueOf(rememberPassword ? (byte) 1 : (byte) 0);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b026d9b42ffb021710aca499d0993b7f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b026d9b42ffb021710aca499d0993b7f");
            return;
        }
        this.interCode = interCode;
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.verifyType = verifyType;
        this.rememberPassword = rememberPassword;
    }

    public MobileInfoNew(int interCode, String mobile, String smsCode) {
        super(false, "", "");
        Object[] objArr = new Object[3];
        objArr[0] = Integer.valueOf(interCode);
        objArr[1] = mobile;
        objArr[2] = smsCode;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ae2c508425bfb2cf1ecb56c19d3f910", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ae2c508425bfb2cf1ecb56c19d3f910");
            return;
        }
        this.interCode = interCode;
        this.mobile = mobile;
        this.smsCode = smsCode;
        // These defaults mean a caller passing only the number and the code gets an SMS login with
        // rememberPassword off.
        this.verifyType = "SMS";
        this.rememberPassword = false;
    }

    /**
     * 从二次验证中而来
     *
     * @param bundle 数据
     */
    public MobileInfoNew(@NonNull Map<String, String> bundle) {
        // The super arguments are evaluated before the patch check, so bundle is read even when a
        // patch takes over. Boolean.valueOf on a missing or non-"true" value yields false, and the
        // two codes come out null when their keys are absent.
        super(Boolean.valueOf(bundle.get("secondVerify")).booleanValue(),
                bundle.get("requestCode"),
                bundle.get("responseCode"));
        Object[] objArr = new Object[1];
        objArr[0] = bundle;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb7f5ae4dc70269c96200eff8ddde910", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb7f5ae4dc70269c96200eff8ddde910");
            return;
        }
        String code = bundle.get("interCode");
        // A missing key gives 86 and a present value is parsed as a decimal integer, so "852"
        // gives 852, while an empty or non-numeric string makes parseInt throw
        // NumberFormatException.
        this.interCode = Integer.parseInt(code == null ? DEFAULT_INTER_CODE : code);
        this.mobile = bundle.get("mobile");
        this.smsCode = bundle.get("smsCode");
        this.verifyType = bundle.get("verifyType");
        // Gives true only for the text "true" in any letter case; null or any other text gives
        // false.
        this.rememberPassword = Boolean.valueOf(bundle.get("rememberPassword"));
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    /**
     * Returns a new map of four keys, with interCode written in decimal, so 86 becomes "86".
     * rememberPassword and the second-verification fields are not included. Null fields are stored
     * as null values, which HashMap allows.
     */
    public Map<String, String> createPostMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec01d1a97ceca500997d1cf17f54b855", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec01d1a97ceca500997d1cf17f54b855");
        }
        Map<String, String> map = new HashMap<>();
        map.put("interCode", String.valueOf(getInterCode()));
        map.put("mobile", getMobile());
        map.put("smsCode", getSmsCode());
        map.put("verifyType", getVerifyType());
        return map;
    }
}
