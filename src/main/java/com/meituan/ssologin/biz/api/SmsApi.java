/*
 * Declares the SMS calls as RxJava Observables. sendCommonSmsCode2 and sendSmsCode both emit
 * SendSmsCodeResponse. loginTrustedDevice, loginBySms and verifySmsCaptcha2 all emit
 * LoginResponse.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;

public interface SmsApi {

    public io.reactivex.Observable<SendSmsCodeResponse> sendCommonSmsCode2(NativeCommonSmsCodeRequestDTO request);

    public io.reactivex.Observable<LoginResponse> loginTrustedDevice(NativeTrustedDeviceDTO trustedDeviceDTO);

    public io.reactivex.Observable<SendSmsCodeResponse> sendSmsCode(SendSmsCodeRequest smsLoginRequest);

    public io.reactivex.Observable<LoginResponse> loginBySms(SmsLoginRequest smsLoginRequest);

    public io.reactivex.Observable<LoginResponse> verifySmsCaptcha2(VerifySmsCaptchaRequest smsCaptchaRequest);

    /**
     * bindPhone and changePhone take the same src, phone and smsCode parameters and both emit a
     * plain IamBaseResponse, unlike the login calls above.
     */
    io.reactivex.Observable<IamBaseResponse> bindPhone(String src, String phone, String smsCode);

    io.reactivex.Observable<IamBaseResponse> changePhone(String src, String phone, String smsCode);
}
