/*
 * Declares the captcha calls as RxJava Observables: fetching a login image captcha from a request
 * object, fetching an IAM captcha for a source, submitting an IAM verification for a source, and
 * checking a captcha code.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;

public interface CaptchaApi {
    io.reactivex.Observable<LoginImgCaptchaResponse> getLoginCaptcha(CaptchaRequest captchaRequest);

    io.reactivex.Observable<IamImgCaptchaResponse> getIamCaptcha(String source);

    io.reactivex.Observable<IamBaseResponse> requestIamVerify(String captcha, String source);

    io.reactivex.Observable<CheckCaptchaResponse> checkCaptcha2(String source, String captchaCode, String srv);
}
