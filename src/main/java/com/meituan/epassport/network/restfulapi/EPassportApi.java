/*
 * Numeric server codes for captcha and SMS verification steps and an already-bound mobile;
 * interface fields are implicitly public static final.
 */
package com.meituan.epassport.network.restfulapi;

public interface EPassportApi {
    int need_captcha_verify = 2001;//需要验证码验证
    int need_sms_code_verify = 2002;//需要短信验证
    int captcha_not_valid = 2003;//验证码失效
    int captcha_not_correct = 2004;//验证码错误
    int sms_code_not_valid = 2005;//短信验证码失效
    int sms_code_not_correct = 2006;//短信验证码错误
    int mobile_already_bind = 1018;//手机号已绑定
}
