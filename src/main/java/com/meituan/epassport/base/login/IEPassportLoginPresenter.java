package com.meituan.epassport.base.login;

import com.meituan.epassport.base.IBasePresenter;

/**
 * Login presenter. Overloads without verifyType or needVerifyPhone exist alongside the full forms.
 * verifyType is "SMS" or "VOICE", as the mobile login fragment sends it. interCode is the numeric
 * country prefix, e.g. 86. The fragment passes the phone with spaces removed. The BindWX variants
 * also carry tokenTransId, which comes from the earlier social-account login and is needed to bind
 * that account.
 */
public interface IEPassportLoginPresenter extends IBasePresenter {
    /**
     * 账号登录
     *
     * @param username     用户名
     * @param password     密码
     * @param needInitInfo 是否需要加载初始信息
     */
    void accountLogin(String username, String password, boolean needInitInfo);

    /**
     * 账号登录
     *
     * @param username        用户名
     * @param password        密码
     * @param needInitInfo    是否需要加载初始信息
     * @param needVerifyPhone 是否需要填写手机号
     */
    void accountLogin(String username, String password, boolean needInitInfo, int needVerifyPhone);

    /**
     * 通过验证码登录
     *
     * @param interCode 国际手机前缀
     * @param phone     手机号码
     * @param captcha   验证码
     */
    void mobileLogin(int interCode, String phone, String captcha);

    /**
     * 通过验证码登录
     *
     * @param interCode  国际手机前缀
     * @param phone      手机号码
     * @param captcha    验证码
     * @param verifyType SMS/VOICE
     */
    void mobileLogin(int interCode, String phone, String captcha, String verifyType);

    /**
     * 使用社交账户登录后，使用本地验证码验证手机号并绑定至当前社交账户
     *
     * @param interCode    国际手机前缀
     * @param phone        手机号码
     * @param captcha      验证码
     * @param tokenTransId 社交账户登录后的 token id，再次请求绑定手机号需要用到
     */
    void mobileLoginAndBindWX(int interCode, String phone, String captcha, String tokenTransId);

    /**
     * 使用社交账户登录后，使用本地验证码验证手机号并绑定至当前社交账户
     *
     * @param interCode    国际手机前缀
     * @param phone        手机号码
     * @param captcha      验证码
     * @param verifyType   SMS/VOICE
     * @param tokenTransId 社交账户登录后的 token id，再次请求绑定手机号需要用到
     */
    void mobileLoginAndBindWX(int interCode, String phone, String captcha, String verifyType, String tokenTransId);

    /**
     * 属于异常登录流程
     * 使用已有账户密码登录并将当前第三方账号绑到已有账号中
     *
     * @param username     用户名
     * @param password     密码
     * @param needInitInfo 是否需要加载初始信息
     * @param tokenTransId 社交账户登录后的 token id，再次请求绑定手机号需要用到
     */
    void accountLoginAndBindWX(String username, String password, boolean needInitInfo, String tokenTransId);

    /**
     * 属于异常登录流程
     * 使用已有账户密码登录并将当前第三方账号绑到已有账号中
     *
     * @param username        用户名
     * @param password        密码
     * @param needInitInfo    是否需要加载初始信息
     * @param needVerifyPhone 是否需要填写手机号
     * @param tokenTransId    社交账户登录后的 token id，再次请求绑定手机号需要用到
     */
    void accountLoginAndBindWX(String username, String password, boolean needInitInfo, int needVerifyPhone, String tokenTransId);

    /**
     * 发送短信验证码
     *
     * @param interCode 国际电话前缀
     * @param phone     电话
     */
    void sendSmsCode(int interCode, String phone);

    /**
     * 发送语音验证码
     *
     * @param interCode 国际电话前缀
     * @param phone     电话
     */
    void sendVoiceCode(int interCode, String phone);
}
