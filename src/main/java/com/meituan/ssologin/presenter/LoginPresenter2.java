/*
 * Sends SMS verification codes and submits entered codes for login on an authentication-factor
 * screen, and reports each server result to an AuthFactorView. The loginType given to the
 * constructor picks the backend call in sendSmsCode and verifyLogin. Values 1 and 3 use the
 * bindPhone/changePhone pair with the device id, 4 uses the trusted-device endpoints, and any
 * other value uses the plain SMS-code and captcha-verification endpoints. smsLogin ignores
 * loginType. Each request is composed with RxHelper.singleModeThread(view) and subscribed with an
 * anonymous KNetObserver, whose onStart stores the Disposable, whose onResult maps the response
 * code to view callbacks, and whose onFailure hands the message to the view.
 */
package com.meituan.ssologin.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.SmsApi;
import com.meituan.ssologin.biz.impl.SmsLoginImpl;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;
import com.meituan.ssologin.LoginEnv;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.AuthFactorView;
import io.reactivex.disposables.Disposable;

/**
 * Extends BasePresenter, which supplies the disposables collection that every observer's onStart
 * adds to.
 */
public class LoginPresenter2 extends BasePresenter {
    /**
     * Static redirect slot read by each PatchProxy.isSupport check in the presenter's own methods.
     * Each anonymous observer declares its own slot with the same name, and inside the observer
     * that slot shadows this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Selects the endpoint family in sendSmsCode and verifyLogin and is compared only against 1, 3
     * and 4. Any other value falls to the default branch. It is assigned only in the constructor.
     */
    private int loginType;
    /**
     * Receives every result callback. The anonymous observers reach it through getView instead of
     * reading the field directly.
     */
    private AuthFactorView view;
    /**
     * Always a SmsLoginImpl created in the constructor, and every network call in this class goes
     * through it.
     */
    private SmsApi loginApi;

    // Accessor used by the anonymous observers to reach the view
    public static AuthFactorView getView(LoginPresenter2 presenter) {
        // Static with an explicit presenter argument, so observers call it as
        // getView(LoginPresenter2.this). It reads the field when the callback fires, not when the
        // request was sent.
        return presenter.view;
    }

    public LoginPresenter2(AuthFactorView view, int loginType) {
        // The int is boxed because the patch check takes all arguments as one Object array.
        Object[] objArr = {view, new Integer(loginType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch redirect supports this constructor, the call is dispatched to it and the
        // method returns before any of the three assignments below runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c858650eac3031558b3522b84b89b7e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c858650eac3031558b3522b84b89b7e");
            return;
        }
        this.loginType = loginType;
        this.view = view;
        // Created once per presenter, so every request from this instance shares the same SmsApi.
        loginApi = new SmsLoginImpl();
    }

    /**
     * Asks the server to send a code for loginName. With loginType 3 it calls bindPhone(loginName,
     * loginNameType, deviceId) and does not use riskRuleLoginContext. With 4 it wraps the
     * arguments in a NativeCommonSmsCodeRequestDTO tagged "trustdevice". With 2, or any other
     * unmatched value, it builds a SendSmsCodeRequest. All three observers report onFailure
     * messages through showInfo.
     */
    public void sendSmsCode(String loginName, String loginNameType, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] objArr = {loginName, loginNameType, riskRuleLoginContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A supporting patch redirect takes the whole call, so none of the loginType branches
        // runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1cee43241b3a059d798ba76c4e030ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1cee43241b3a059d798ba76c4e030ba");
        } else if (loginType == 1 || loginType == 3) {
            // The device id is read from the AppInfo singleton at send time. This request carries
            // no risk context.
            loginApi.bindPhone(loginName, loginNameType, AppInfo.getInstance().getDeviceId()).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {
                // Own patch slot for this observer, which shadows the presenter's static field of
                // the same name inside the anonymous class.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object response) {
                    // The result is cast to IamBaseResponse, so any other response type here would
                    // throw ClassCastException.
                    handleIamBaseResponse((IamBaseResponse) response);
                }

                // Tests getStatus() first and reads getError() only when the status isn't 200, so
                // every non-200 branch needs a non-null error object. For example, a non-200
                // status with error code 300002 shows the error message as a warning and then
                // calls showInfo(null). An error code of 20034 calls needDegraded.
                private void handleIamBaseResponse(IamBaseResponse iamBaseResponse) {
                    Object[] objArr = {iamBaseResponse};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0fb1e9e8cb38a1a32f1c6977d67c5905", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0fb1e9e8cb38a1a32f1c6977d67c5905");
                    } else if (iamBaseResponse.getStatus() == 200) {
                        getView(LoginPresenter2.this).onSuccess();
                    } else if (iamBaseResponse.getError().getCode() == 300001) {
                        getView(LoginPresenter2.this).onResend();
                    } else if (iamBaseResponse.getError().getCode() == 300002) {
                        getView(LoginPresenter2.this).showWarning(iamBaseResponse.getError().getMessage());
                        // The warning is followed by showInfo(null), so the info channel gets null
                        // rather than the message in this case.
                        getView(LoginPresenter2.this).showInfo(null);
                    } else if (iamBaseResponse.getError().getCode() == 20034) {
                        getView(LoginPresenter2.this).needDegraded();
                    } else {
                        // Any error code not matched above goes to showInfo with the server's
                        // error message.
                        getView(LoginPresenter2.this).showInfo(iamBaseResponse.getError().getMessage());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Object[] objArr = {msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f7ecb3c8fb8d2d6ad50a35c1c628653", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f7ecb3c8fb8d2d6ad50a35c1c628653");
                    } else {
                        // onFailure messages use the same showInfo channel as unmatched server
                        // error codes.
                        getView(LoginPresenter2.this).showInfo(msg);
                    }
                }

                @Override
                public void onStart(Disposable disposable) {
                    Object[] objArr = {disposable};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "162207103f1b0d55f74d78babadd9cff", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "162207103f1b0d55f74d78babadd9cff");
                    } else {
                        // Adding the Disposable to the inherited disposables keeps a handle on the
                        // in-flight request so that it can be disposed later.
                        disposables.add(disposable);
                    }
                }
            });
        } else if (loginType == 4) {
            // The fixed tag "trustdevice" goes into the request alongside the caller's name, name
            // type and risk context.
            NativeCommonSmsCodeRequestDTO commonSmsCodeRequestDTO = new NativeCommonSmsCodeRequestDTO(loginName,
                    loginNameType, "trustdevice", riskRuleLoginContext);
            // Calls sendCommonSmsCode2 and reads a SendSmsCodeResponse, whose single code field
            // replaces the status-plus-error pair of the bindPhone branch.
            loginApi.sendCommonSmsCode2(commonSmsCodeRequestDTO).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object response) {
                    handleSendSmsCodeResponse((SendSmsCodeResponse) response);
                }

                // Checks codes in order. 200 calls onSuccess, 20020 or 20024 calls onResend, 20025
                // or 20026 shows the message as a warning followed by showInfo(null), 20034 calls
                // needDegraded, and anything else goes to showInfo with the message. For example,
                // code 20024 fails the first test and matches the second, so the view gets only
                // onResend.
                private void handleSendSmsCodeResponse(SendSmsCodeResponse sendSmsCodeResponse) {
                    Object[] objArr = {sendSmsCodeResponse};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa79065acf954422e3062895fb879127", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa79065acf954422e3062895fb879127");
                    } else if (sendSmsCodeResponse.getCode() == 200) {
                        getView(LoginPresenter2.this).onSuccess();
                    } else if (sendSmsCodeResponse.getCode() == 20020 || sendSmsCodeResponse.getCode() == 20024) {
                        getView(LoginPresenter2.this).onResend();
                    } else if (sendSmsCodeResponse.getCode() == 20025 || sendSmsCodeResponse.getCode() == 20026) {
                        getView(LoginPresenter2.this).showWarning(sendSmsCodeResponse.getMsg());
                        getView(LoginPresenter2.this).showInfo(null);
                    } else if (sendSmsCodeResponse.getCode() == 20034) {
                        getView(LoginPresenter2.this).needDegraded();
                    } else {
                        getView(LoginPresenter2.this).showInfo(sendSmsCodeResponse.getMsg());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Object[] objArr = {msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98c395d6722fef8df473aaac9527e025", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98c395d6722fef8df473aaac9527e025");
                    } else {
                        // onFailure messages share showInfo with unmatched codes, just as in the
                        // bindPhone branch.
                        getView(LoginPresenter2.this).showInfo(msg);
                    }
                }

                @Override
                public void onStart(Disposable disposable) {
                    Object[] objArr = {disposable};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87877fe562672d3131403037831d06b4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87877fe562672d3131403037831d06b4");
                    } else {
                        disposables.add(disposable);
                    }
                }
            });
        } else {
            // Default branch for every loginType other than 1, 3 or 4. The request carries the
            // caller's name, name type and risk context.
            SendSmsCodeRequest sendCaptchaRequest = new SendSmsCodeRequest(loginName, loginNameType, riskRuleLoginContext);
            loginApi.sendSmsCode(sendCaptchaRequest).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object response) {
                    handleSendSmsCodeResponse((SendSmsCodeResponse) response);
                }

                // Uses the same code table as the trusted-device send handler, so a change to the
                // mapping has to be made in both handlers to keep the two branches alike.
                private void handleSendSmsCodeResponse(SendSmsCodeResponse sendSmsCodeResponse) {
                    Object[] objArr = {sendSmsCodeResponse};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8bb6ca2f2f9108f11b1f62d01edaaef", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8bb6ca2f2f9108f11b1f62d01edaaef");
                    } else if (sendSmsCodeResponse.getCode() == 200) {
                        getView(LoginPresenter2.this).onSuccess();
                    } else if (sendSmsCodeResponse.getCode() == 20020 || sendSmsCodeResponse.getCode() == 20024) {
                        getView(LoginPresenter2.this).onResend();
                    } else if (sendSmsCodeResponse.getCode() == 20025 || sendSmsCodeResponse.getCode() == 20026) {
                        getView(LoginPresenter2.this).showWarning(sendSmsCodeResponse.getMsg());
                        getView(LoginPresenter2.this).showInfo(null);
                    } else if (sendSmsCodeResponse.getCode() == 20034) {
                        getView(LoginPresenter2.this).needDegraded();
                    } else {
                        getView(LoginPresenter2.this).showInfo(sendSmsCodeResponse.getMsg());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Object[] objArr = {msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70a8585ffc2fba03474a289a628b6460", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70a8585ffc2fba03474a289a628b6460");
                    } else {
                        getView(LoginPresenter2.this).showInfo(msg);
                    }
                }

                @Override
                public void onStart(Disposable disposable) {
                    Object[] objArr = {disposable};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1636d8f78054a852aa013c95196465fe", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1636d8f78054a852aa013c95196465fe");
                    } else {
                        // Same disposal bookkeeping as the other observers.
                        disposables.add(disposable);
                    }
                }
            });
        }
    }

    /**
     * Submits the code the user entered. With loginType 1 or 3 it calls changePhone(loginName,
     * authCode, deviceId), and neither authWay nor riskRuleLoginContext is sent. With 4 it sends a
     * NativeTrustedDeviceDTO to loginTrustedDevice, and with any other value it sends a
     * VerifySmsCaptchaRequest to verifySmsCaptcha2. onFailure messages go to showHint in the first
     * branch and to showError in the other two.
     */
    public void verifyLogin(String loginName, String authWay, String authCode, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] objArr = {loginName, authWay, authCode, riskRuleLoginContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9d68e7405d147943af39801407a089d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9d68e7405d147943af39801407a089d");
        } else if (loginType == 1 || loginType == 3) {
            // The device id is read from AppInfo at call time, as in the bindPhone request of
            // sendSmsCode.
            loginApi.changePhone(loginName, authCode, AppInfo.getInstance().getDeviceId()).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object response) {
                    handleIamBaseResponse((IamBaseResponse) response);
                }

                // A status of 200 calls onCancel on the view. Any other status reads getError().
                // Code 300001 calls onTimeout, 300002 calls showWarning, 300003 calls showFailure,
                // 20034 calls needDegraded, and anything else calls showHint with the error
                // message. Unlike the send handler, the warning here is not followed by
                // showInfo(null).
                private void handleIamBaseResponse(IamBaseResponse iamBaseResponse) {
                    Object[] objArr = {iamBaseResponse};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d34a1f1d9818792bcc8097e885b87f5a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d34a1f1d9818792bcc8097e885b87f5a");
                    } else if (iamBaseResponse.getStatus() == 200) {
                        getView(LoginPresenter2.this).onCancel();
                    } else if (iamBaseResponse.getError().getCode() == 300001) {
                        getView(LoginPresenter2.this).onTimeout();
                    } else if (iamBaseResponse.getError().getCode() == 300002) {
                        getView(LoginPresenter2.this).showWarning(iamBaseResponse.getError().getMessage());
                    } else if (iamBaseResponse.getError().getCode() == 300003) {
                        getView(LoginPresenter2.this).showFailure(iamBaseResponse.getError().getMessage());
                    } else if (iamBaseResponse.getError().getCode() == 20034) {
                        getView(LoginPresenter2.this).needDegraded();
                    } else {
                        getView(LoginPresenter2.this).showHint(iamBaseResponse.getError().getMessage());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Object[] objArr = {msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a47e23b3cdd5c569863e37f7fa456e31", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a47e23b3cdd5c569863e37f7fa456e31");
                    } else {
                        // onFailure messages in this branch go to showHint, the same channel as
                        // unmatched error codes above.
                        getView(LoginPresenter2.this).showHint(msg);
                    }
                }

                @Override
                public void onStart(Disposable disposable) {
                    Object[] objArr = {disposable};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c71f4688002f787ab8b9f0a75bcd9e0d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c71f4688002f787ab8b9f0a75bcd9e0d");
                    } else {
                        disposables.add(disposable);
                    }
                }
            });
        } else if (loginType == 4) {
            // authWay and authCode both travel in the trusted-device request, together with the
            // risk context.
            NativeTrustedDeviceDTO nativeloginRequestDTO = new NativeTrustedDeviceDTO(loginName, authWay, authCode,
                    riskRuleLoginContext);
            loginApi.loginTrustedDevice(nativeloginRequestDTO).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object response) {
                    handleLoginResponse((LoginResponse) response);
                }

                // A 200 code branches on getData().getType(). "pass" hands the whole response to
                // onLoginSuccess, "auth" passes authWay and factorList to onFactorsRequired, and
                // "lock" sends the message to showFailure. Any other type reaches no callback.
                // getData() is read on codes 200 and 200242, so those codes need a non-null data
                // object.
                private void handleLoginResponse(LoginResponse loginResponse) {
                    Object[] objArr = {loginResponse};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d71cc26b5647c90892911c7b22cee20", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d71cc26b5647c90892911c7b22cee20");
                    } else if (loginResponse.getCode() == 200) {
                        //成功
                        if ("pass".equals(loginResponse.getData().getType())) {
                            //登录成功
                            getView(LoginPresenter2.this).onLoginSuccess(loginResponse);
                        } else if ("auth".equals(loginResponse.getData().getType())) {
                            //需要多因子认证
                            getView(LoginPresenter2.this).onFactorsRequired(loginResponse.getData().getAuthWay()
                                    , loginResponse.getData().getFactorList());
                        } else if ("lock".equals(loginResponse.getData().getType())) {
                            //账号被锁
                            getView(LoginPresenter2.this).showFailure(loginResponse.getMsg());
                        }
                    } else if (loginResponse.getCode() == 20020 || loginResponse.getCode() == 20024) {
                        // Here 20020 and 20024 end in onTimeout, while the send handlers map the
                        // same codes to onResend.
                        getView(LoginPresenter2.this).onTimeout();
                    } else if (loginResponse.getCode() == 20025 || loginResponse.getCode() == 20026) {
                        // Codes 20025 and 20026 show a warning only, without the follow-up
                        // showInfo(null) used when sending.
                        getView(LoginPresenter2.this).showWarning(loginResponse.getMsg());
                    } else if (loginResponse.getCode() == 20034) {
                        getView(LoginPresenter2.this).needDegraded();
                    } else if (loginResponse.getCode() == 200242) {
                        getView(LoginPresenter2.this).showTip(loginResponse.getData().getTodoCheckUrl() == null ? "" : loginResponse.getData().getTodoCheckUrl());
                    } else {
                        // Any code not matched above, including 20022 and 20003, reaches showError
                        // with the server message.
                        getView(LoginPresenter2.this).showError(loginResponse.getMsg());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Object[] objArr = {msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b43e7cd51856d9dddfb677fc79935e91", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b43e7cd51856d9dddfb677fc79935e91");
                    } else {
                        // onFailure messages in the login branches are reported with showError.
                        getView(LoginPresenter2.this).showError(msg);
                    }
                }

                @Override
                public void onStart(Disposable disposable) {
                    Object[] objArr = {disposable};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a8337eaea65a3b9031f8cb93f9d1a92", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a8337eaea65a3b9031f8cb93f9d1a92");
                    } else {
                        disposables.add(disposable);
                    }
                }
            });

        } else {
            // Default branch for every loginType other than 1, 3 or 4. The request carries name,
            // authWay, authCode and the risk context.
            VerifySmsCaptchaRequest verifySmsCaptchaRequest = new VerifySmsCaptchaRequest(loginName, authWay, authCode,
                    riskRuleLoginContext);
            // Only when LoginEnv reports auth info are its authStyle, clientId and tgc copied onto
            // the request before it is sent. Otherwise those setters are not called.
            if (LoginEnv.hasAuthInfo()) {
                verifySmsCaptchaRequest.setAuthStyle(LoginEnv.authStyle);
                verifySmsCaptchaRequest.setClientId(LoginEnv.clientId);
                verifySmsCaptchaRequest.setTgc(LoginEnv.tgc);
            }
            // The response handling below matches the trusted-device branch code for code, so the
            // two handlers need to change together.
            loginApi.verifySmsCaptcha2(verifySmsCaptchaRequest).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object response) {
                    handleLoginResponse((LoginResponse) response);
                }

                private void handleLoginResponse(LoginResponse loginResponse) {
                    Object[] objArr = {loginResponse};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d0494a75e055cffcbb8753b83840356", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d0494a75e055cffcbb8753b83840356");
                    } else if (loginResponse.getCode() == 200) {
                        //成功
                        if ("pass".equals(loginResponse.getData().getType())) {
                            //登录成功
                            getView(LoginPresenter2.this).onLoginSuccess(loginResponse);
                        } else if ("auth".equals(loginResponse.getData().getType())) {
                            //需要多因子认证
                            getView(LoginPresenter2.this).onFactorsRequired(loginResponse.getData().getAuthWay()
                                    , loginResponse.getData().getFactorList());
                        } else if ("lock".equals(loginResponse.getData().getType())) {
                            //账号被锁
                            getView(LoginPresenter2.this).showFailure(loginResponse.getMsg());
                        }
                    } else if (loginResponse.getCode() == 20020 || loginResponse.getCode() == 20024) {
                        getView(LoginPresenter2.this).onTimeout();
                    } else if (loginResponse.getCode() == 20025 || loginResponse.getCode() == 20026) {
                        getView(LoginPresenter2.this).showWarning(loginResponse.getMsg());
                    } else if (loginResponse.getCode() == 20034) {
                        getView(LoginPresenter2.this).needDegraded();
                    } else if (loginResponse.getCode() == 200242) {
                        getView(LoginPresenter2.this).showTip(loginResponse.getData().getTodoCheckUrl() == null ? "" : loginResponse.getData().getTodoCheckUrl());
                    } else {
                        getView(LoginPresenter2.this).showError(loginResponse.getMsg());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Object[] objArr = {msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dbb112357d7ba7622722344ac4bcbe9e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dbb112357d7ba7622722344ac4bcbe9e");
                    } else {
                        // onFailure messages go to showError, as in the trusted-device branch.
                        getView(LoginPresenter2.this).showError(msg);
                    }
                }

                @Override
                public void onStart(Disposable disposable) {
                    Object[] objArr = {disposable};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4836b3ccbc21cd2493c6b0c980e5f02a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4836b3ccbc21cd2493c6b0c980e5f02a");
                    } else {
                        disposables.add(disposable);
                    }
                }
            });
        }
    }

    /**
     * Logs in with an SMS code through loginBySms whatever loginType is, building one
     * SmsLoginRequest from all four arguments. Its handler follows the login-response table of
     * verifyLogin with one extra branch.
     */
    public void smsLogin(String loginName, String loginNameType, String verificationCode, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] objArr = {loginName, loginNameType, verificationCode, riskRuleLoginContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84a453cabef0411a2cc62627dc020ff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84a453cabef0411a2cc62627dc020ff8");
            // Returning here keeps the request from being built and sent when a patch handled the
            // call.
            return;
        }
        // The arguments go into the request unchanged. No LoginEnv auth fields are added here,
        // unlike the default branch of verifyLogin.
        SmsLoginRequest captchaLoginRequest = new SmsLoginRequest(loginName, loginNameType, verificationCode, riskRuleLoginContext);
        loginApi.loginBySms(captchaLoginRequest).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(Object response) {
                handleLoginResponse((LoginResponse) response);
            }

            // For example, code 20003 fails the 200, 20020/20024 and 20025/20026 tests and then
            // matches the showHint branch with the server message. Code 20034 still reaches
            // needDegraded, because it is tested after that branch and differs from both of its
            // codes.
            private void handleLoginResponse(LoginResponse loginResponse) {
                Object[] objArr = {loginResponse};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09670cc1c467a257c6a9f61000a429bf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09670cc1c467a257c6a9f61000a429bf");
                } else if (loginResponse.getCode() == 200) {
                    //成功
                    if ("pass".equals(loginResponse.getData().getType())) {
                        //登录成功
                        getView(LoginPresenter2.this).onLoginSuccess(loginResponse);
                    } else if ("auth".equals(loginResponse.getData().getType())) {
                        //需要多因子认证
                        getView(LoginPresenter2.this).onFactorsRequired(loginResponse.getData().getAuthWay()
                                , loginResponse.getData().getFactorList());
                    } else if ("lock".equals(loginResponse.getData().getType())) {
                        //账号被锁
                        getView(LoginPresenter2.this).showFailure(loginResponse.getMsg());
                    }
                } else if (loginResponse.getCode() == 20020 || loginResponse.getCode() == 20024) {
                    getView(LoginPresenter2.this).onTimeout();
                } else if (loginResponse.getCode() == 20025 || loginResponse.getCode() == 20026) {
                    getView(LoginPresenter2.this).showWarning(loginResponse.getMsg());
                } else if (loginResponse.getCode() == 20022 || loginResponse.getCode() == 20003) {
                    // Only smsLogin maps 20022 and 20003 to showHint. In verifyLogin the same
                    // codes fall through to showError.
                    getView(LoginPresenter2.this).showHint(loginResponse.getMsg());
                } else if (loginResponse.getCode() == 20034) {
                    getView(LoginPresenter2.this).needDegraded();
                } else if (loginResponse.getCode() == 200242) {
                    getView(LoginPresenter2.this).showTip(loginResponse.getData().getTodoCheckUrl() == null ? "" : loginResponse.getData().getTodoCheckUrl());
                } else {
                    getView(LoginPresenter2.this).showError(loginResponse.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                Object[] objArr = {msg};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1033f7b098b68c06e83e34c2dc88640f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1033f7b098b68c06e83e34c2dc88640f");
                } else {
                    // onFailure messages go to showError, the same channel as unmatched codes.
                    getView(LoginPresenter2.this).showError(msg);
                }
            }

            @Override
            public void onStart(Disposable disposable) {
                Object[] objArr = {disposable};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d64d84689ad2b591798d307d25c4dc9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d64d84689ad2b591798d307d25c4dc9");
                } else {
                    // The Disposable is stored like the others, so this login request is tracked
                    // with the presenter's other subscriptions.
                    disposables.add(disposable);
                }
            }
        });
    }
}
