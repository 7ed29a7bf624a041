/*
 * Implements SmsApi by forwarding SMS code sending, SMS verification, trusted-device login, SMS
 * login, bindPhone and changePhone to remote services, each returning an RxJava Observable. The
 * five methods that take one request object pass it unchanged to getService(). bindPhone and
 * changePhone instead build request objects from three strings and use getBackupService(). Each
 * method checks PatchProxy first, so a hot patch can replace any of them, and no state is held
 * between calls.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.ServiceFactory;
import com.meituan.ssologin.biz.api.SmsApi;
import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.SendIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifyIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;

public class SmsLoginImpl extends ServiceFactory implements SmsApi {
    // Hot-patch redirect used by Robust's PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public io.reactivex.Observable<SendSmsCodeResponse> sendSmsCode(SendSmsCodeRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3dfc19e86e717098046ee940a05c2a1d", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "3dfc19e86e717098046ee940a05c2a1d");
        }
        // The interface method sendSmsCode maps to the service's sendLoginSmsCode; the request is
        // not altered.
        return getService().sendLoginSmsCode(request);
    }

    @Override
    public io.reactivex.Observable<SendSmsCodeResponse> sendCommonSmsCode2(NativeCommonSmsCodeRequestDTO request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d45a4533538702d8a8d519a03601d985", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "d45a4533538702d8a8d519a03601d985");
        }
        // Same flow as sendSmsCode, but the request goes to sendCommonSmsCode instead.
        return getService().sendCommonSmsCode(request);
    }

    @Override
    public io.reactivex.Observable<LoginResponse> verifySmsCaptcha2(VerifySmsCaptchaRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8ef36cb93ce46d7b20eecb8d63a47e94", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "8ef36cb93ce46d7b20eecb8d63a47e94");
        }
        // Returns LoginResponse, the same response type as the password login calls in
        // PwdLoginImpl.
        return getService().verifySmsCaptcha(request);
    }

    @Override
    public io.reactivex.Observable<LoginResponse> loginTrustedDevice(NativeTrustedDeviceDTO loginParams) {
        Object[] args = {loginParams};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "34eac683397320ccd83040fbec38e7dc", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "34eac683397320ccd83040fbec38e7dc");
        }
        // The trusted-device parameters are sent to verifyCommonCaptcha, so this login shares that
        // service call and yields a LoginResponse.
        return getService().verifyCommonCaptcha(loginParams);
    }


    @Override
    public io.reactivex.Observable<IamBaseResponse> bindPhone(String mistssoid, String phoneNumber, String verifyCode) {
        Object[] args = {mistssoid, phoneNumber, verifyCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7525a7e0d89f51c071d9886cb097bd11", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "7525a7e0d89f51c071d9886cb097bd11");
        }
        // SendIamSmsCaptchaRequest receives phoneNumber, verifyCode, then mistssoid, which differs
        // from this method's parameter order.
        return getBackupService().sendIamSmsCaptcha(new SendIamSmsCaptchaRequest(phoneNumber, verifyCode, mistssoid));
    }

    @Override
    public io.reactivex.Observable changePhone(String mistssoid, String phoneNumber, String verifyCode) {
        Object[] args = {mistssoid, phoneNumber, verifyCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bf25bc1f3a9677126390040a92efc870", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "bf25bc1f3a9677126390040a92efc870");
        }
        // VerifyIamSmsCaptchaRequest receives mistssoid, verifyCode, then phoneNumber, an order
        // unlike both this method's parameters and bindPhone's request. Swapping two of these
        // strings would still compile, because all three are String.
        return getBackupService().verifyIamSmsCaptcha(new VerifyIamSmsCaptchaRequest(mistssoid, verifyCode, phoneNumber));
    }

    @Override
    public io.reactivex.Observable loginBySms(SmsLoginRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "da59eee27338d5f2ff2f4741d268f8ed", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "da59eee27338d5f2ff2f4741d268f8ed");
        }
        // Forwards the SmsLoginRequest to smsLogin; like changePhone, the result is a raw
        // Observable.
        return getService().smsLogin(request);
    }

}
