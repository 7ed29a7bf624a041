/*
 * Holds intent extra keys, flow and verification-type values, and a fixed read-only list of four
 * dialing-code dropdown entries whose labels, code text and numbers are written inline.
 */
package com.meituan.epassport.base.constants;

import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EPassportConstants {

    public static final String INTENT_KEY_ACCOUNT_INFO = "INTENT_KEY_ACCOUNT_INFO";
    public static final String INTENT_KEY_ACCOUNT_TOKEN = "INTENT_KEY_ACCOUNT_TOKEN";

    public static final int DEFAULT_INTER_CODE = 86;
    /**
     * Each entry holds a label, its "+code" text and the numeric code, in the order 86, 65, 852,
     * 853; the list cannot be changed after the static block runs.
     */
    public static final List<MobileDropModel> INTER_CODE_ARRAY;

    static {
        List<MobileDropModel> list = new ArrayList<>();
        list.add(new MobileDropModel("+86 中国","+86", 86));
        list.add(new MobileDropModel("+65 新加坡","+65", 65));
        list.add(new MobileDropModel("+852 中国香港","+852", 852));
        list.add(new MobileDropModel("+853 中国澳门","+853", 853));
        INTER_CODE_ARRAY = Collections.unmodifiableList(list);
    }

    /**
     * Chooses between recovering only the password (1) and recovering both the account and the
     * password (2).
     */
    public static final int FORGOT_PASSWORD = 1;
    public static final int FORGOT_ACCOUNT_AND_PASSWORD = 2;

    /**
     * Ways to deliver a verification code: by voice call or by SMS.
     */
    public static final String VOICE = "VOICE";
    public static final String SMS = "SMS";
}
