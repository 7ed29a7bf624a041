/*
 * Maps numeric server response codes to names for account and login states and for the captcha,
 * SMS, slider and general verification challenges.
 */
package com.meituan.epassport.base.constants;

public class RiskCode {
    public static final int ACCOUNT_NOT_BIND_MOBILE = 1007;
    public static final int SSO_ERROR_CODE = 2034;
    /**
     * 开启了风控
     */
    public static final int NEED_SLIDER_VERIFY = 2017;
    public static final int NEED_CAPTCHA_VERIFY = 2001;
    public static final int NEED_SMSCODE_VERIFY = 2002;
    /**
     * 2019 asks for verification generally; the captcha (2001), SMS (2002) and slider (2017) codes
     * each name a specific challenge.
     */
    public static final int NEED_VERIFY = 2019;
    public static final int VERIFY_EXPIRED = 2010;
    public final static int RISK_REFUSED = 2015;
    public final static int LOGIN_ERROR = 1001;
    public static final int ACCOUNT_IS_LOCK = 1006;
}
