package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;

/**
 * Three calls return LoginResponse: trusted device, SMS login and captcha verify. Both send calls
 * return SendSmsCodeResponse.
 */
public interface SmsApi {

    public io.reactivex.f<SendSmsCodeResponse> sendCommonSmsCode2(NativeCommonSmsCodeRequestDTO request);

    public io.reactivex.f<LoginResponse> loginTrustedDevice(NativeTrustedDeviceDTO trustedDeviceDTO);

    public io.reactivex.f<SendSmsCodeResponse> sendSmsCode(SendSmsCodeRequest smsLoginRequest);

    public io.reactivex.f<LoginResponse> loginBySms(SmsLoginRequest smsLoginRequest);

    public io.reactivex.f<LoginResponse> verifySmsCaptcha2(VerifySmsCaptchaRequest smsCaptchaRequest);

    /**
     * bindPhone and changePhone take the same arguments: source, phone and SMS code.
     */
    io.reactivex.f<IamBaseResponse> bindPhone(String src, String phone, String smsCode);

    io.reactivex.f<IamBaseResponse> changePhone(String src, String phone, String smsCode);
}
