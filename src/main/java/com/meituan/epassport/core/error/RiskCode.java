/*
 * Integer error codes the server puts in ServerException.code. The picture-captcha and Yoda
 * providers switch on the 2000-range values to choose a verification flow.
 */
package com.meituan.epassport.core.error;

import com.meituan.robust.ChangeQuickRedirect;

public class RiskCode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int LOGIN_ERROR = 1001;
    public static final int ACCOUNT_IS_LOCK = 1006;
    public static final int ACCOUNT_NOT_BIND_MOBILE = 1007;
    /**
     * 需要图片验证码验证
     */
    public static final int NEED_CAPTCHA_VERIFY = 2001;
    /**
     * 需要短信验证码验证
     */
    public static final int NEED_SMSCODE_VERIFY = 2002;
    /**
     * 验证码无效
     */
    public static final int CAPTCHA_NOT_VALID = 2003;
    /**
     * 验证码不正确
     */
    public static final int CAPTCHA_NOT_CORRECT = 2004;
    /**
     * 验证已过期
     */
    public static final int VERIFY_EXPIRED = 2010;
    /**
     * Only YodaVerificationProvider.isNeedYoda handles this code; the picture captcha does not.
     */
    public static final int NEED_SLIDER_VERIFY = 2017;
    public static final int RISK_REFUSED = 2015;

    /**
     * 需要yoda进行安全验证
     */
    public static final int NEED_VERIFY = 2019;
}
