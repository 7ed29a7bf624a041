/*
 * Shared extra keys and int codes for the manage module; the two tips keys are the extra names
 * that startModifyPasswordActivity writes.
 */
package com.meituan.epassport.manage;

import com.meituan.robust.ChangeQuickRedirect;

public class ManagerConstants {
    public static final String CHANGE_PW_FIRST_TIPS = "first_tips";
    public static final String CHANGE_PW_SECOND_TIPS = "second_tips";
    public static final String KEY_CHECKING_FRAGMENT = "CheckingFragment";
    public static final String KEY_FINDMANAGERACCOUNT_FRAGMENT = "FindManagerAccountFragment";
    public static final String KEY_OPERATORAUTHENTICATION_FRAGMENT = "OperatorAuthenticationFragment";
    public static final String KEY_SUBMITQUALIFICATION_FRAGMENT = "SubmitQualificationFragment";
    /**
     * The two codes are distinct, so compare results against these constants rather than against
     * bare numbers.
     */
    public static final int NEED_LEGAL_VERIFY = 1070;
    public static final int NEED_UPLOAD_QUALIFICATION = 1069;
    public static ChangeQuickRedirect changeQuickRedirect;
}
