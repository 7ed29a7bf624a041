/*
 * Carries a phone number and its international code on top of the base login info and flattens
 * them into a string-to-string form map. createMobile builds an instance from the globally
 * configured part type, and createPostMap turns it into request parameters.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.epassport.constants.AccountGlobal;

import java.util.HashMap;
import java.util.Map;

public class RetrieveInfo extends BaseLoginInfo {

    private String mobile;

    private int intercode;

    private boolean isWaiMaiLogin;

    public RetrieveInfo() {
    }

    /**
     * createMobile uses the no-argument constructor instead and never sets partKey.
     */
    public RetrieveInfo(String mobile, int intercode, String partKey, int partType) {
        super(partKey, partType);
        this.intercode = intercode;
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIntercode() {
        return intercode;
    }

    public void setIntercode(int intercode) {
        this.intercode = intercode;
    }
    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }
    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }

    /**
     * The part type is read from the global account params at call time, so later changes to those
     * params do not reach an instance already built.
     */
    public static RetrieveInfo createMobile(int intercode, String mobile, boolean isWaiMaiLogin) {
        RetrieveInfo retrieveInfo = new RetrieveInfo();
        retrieveInfo.setIntercode(intercode);
        retrieveInfo.setMobile(mobile);
        retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        retrieveInfo.setWaiMaiLogin(isWaiMaiLogin);
        return retrieveInfo;
    }

    /**
     * Numbers become decimal strings, for example intercode 86 becomes "86"; a null mobile goes in
     * as a null value, which HashMap permits.
     */
    public Map<String, String> createPostMap() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", getMobile());
        params.put("part_type", String.valueOf(getPartType()));
        params.put("intercode", String.valueOf(getIntercode()));
        params.put("dynamic_bg_source", "");
        // The flag is sent only when true, as a key whose value repeats its own name; when false
        // the key is left out rather than sent as "false".
        if (isWaiMaiLogin()) {
            params.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
        return params;
    }
}
