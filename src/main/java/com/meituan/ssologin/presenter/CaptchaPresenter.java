/*
 * Fetches a captcha image and checks the user's entry, choosing between two backend flows by the
 * mode given at construction. When mode equals AuthCodeDialogFragment.defaultFrom, requestCaptcha
 * and verifyCaptcha use the login endpoints (getLoginCaptcha, checkCaptcha2); any other value uses
 * the IAM endpoints (getIamCaptcha, requestIamVerify). Each request is composed with
 * RxHelper.singleModeThread, and its Disposable is added to the inherited disposables collection.
 * Each result is mapped onto CaptchaView callbacks: showCaptchaImage or onCaptchaVerified on code
 * 200, needDegraded on 20034, and an error message otherwise. Every onFailure ignores its msg
 * argument and shows a fixed retry text.
 */
package com.meituan.ssologin.presenter;

import com.meituan.ssologin.biz.api.CaptchaApi;
import com.meituan.ssologin.biz.impl.CaptchaImpl;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.CaptchaView;
import com.meituan.ssologin.view.fragment.AuthCodeDialogFragment;

import io.reactivex.disposables.Disposable;

/**
 * 验证码的presneter
 */

public class CaptchaPresenter extends BasePresenter {
    /**
     * Every request outcome is reported to this view; the constructor stores it as given and no
     * method here replaces it.
     */
    private CaptchaView view; //验证码的view
    private CaptchaApi captchaService; //验证码的api
    /**
     * Set once in the constructor and never changed, it picks the endpoint pair for both
     * requesting and verifying, so one presenter cannot switch flows later.
     */
    private int mode; //模式

    /**
     * Static accessor that the anonymous observers call with CaptchaPresenter.this to reach the
     * view.
     */
    public static CaptchaView getView(CaptchaPresenter presenter) {
        return presenter.view;
    }

    public CaptchaPresenter(CaptchaView view, int mode) { //初始化
        this.view = view;
        this.mode = mode;
        // The service implementation is created here rather than passed in, so each presenter has
        // its own CaptchaImpl.
        captchaService = new CaptchaImpl();
    }

    public void requestCaptcha(RiskRuleLoginContext riskRuleContext) { //请求验证码图片
        // For example, a mode equal to defaultFrom sends riskRuleContext to the login endpoint;
        // any other mode ignores riskRuleContext and sends only the device id from the AppInfo
        // singleton.
        if (mode == AuthCodeDialogFragment.defaultFrom) {
            requestLoginCaptcha(riskRuleContext);
        } else {
            requestImgCaptcha(AppInfo.getInstance().getDeviceId());
        }
    }

    private void requestImgCaptcha(String deviceId) { //请求验证码图片
        captchaService.getIamCaptcha(deviceId)
                .compose(RxHelper.<IamImgCaptchaResponse>singleModeThread())
                .subscribe(new KNetObserver<IamImgCaptchaResponse>() {
                    @Override
                    public void onStart(Disposable d) {
                        // Registers the subscription in the inherited disposables collection, as
                        // every request in this class does.
                        disposables.add(d);
                    }

                    @Override
                    public void onResult(IamImgCaptchaResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(IamImgCaptchaResponse response) {
                        // The IAM image response reports success through getStatus but failure
                        // detail through getError().getCode(), so any non-200 status is read
                        // through its error object.
                        if (response.getStatus() == 200) {
                            getView(CaptchaPresenter.this).showCaptchaImage(response.getData().getCaptcha());
                        } else {
                            // Any error code other than 20034 shows the same generic refresh
                            // message; the server's own text is not used.
                            if (response.getError().getCode() == 20034) {
                                //需要降级
                                getView(CaptchaPresenter.this).needDegraded();
                            } else {
                                getView(CaptchaPresenter.this).showRefreshError("获取验证码失败，请重试");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView(CaptchaPresenter.this).showRefreshError("获取验证码失败，请重试");
                    }
                });
    }

    private void requestLoginCaptcha(RiskRuleLoginContext riskRuleContext) {
        // The request object is built from the whole risk-rule context.
        CaptchaRequest request = new CaptchaRequest(riskRuleContext);
        captchaService.getLoginCaptcha(request)
                .compose(RxHelper.<LoginImgCaptchaResponse>singleModeThread())
                .subscribe(new KNetObserver<LoginImgCaptchaResponse>() {
                    @Override
                    public void onStart(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onResult(LoginImgCaptchaResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(LoginImgCaptchaResponse response) {
                        // Unlike the IAM response, both success and the 20034 case are read from
                        // the single getCode value.
                        if (response.getCode() == 200) {
                            getView(CaptchaPresenter.this).showCaptchaImage(response.getData().getCaptcha());
                        } else {
                            if (response.getCode() == 20034) {
                                //需要降级
                                getView(CaptchaPresenter.this).needDegraded();
                            } else {
                                getView(CaptchaPresenter.this).showRefreshError("获取验证码失败，请重试");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView(CaptchaPresenter.this).showRefreshError("获取验证码失败，请重试");
                    }
                });
    }

    public void verifyCaptcha(String token, String captchaCode, String pstToken) { //校验验证码
        // This is the same mode test as requestCaptcha, so verification uses the flow that
        // produced the image. In the other branch token is not forwarded: captchaCode and pstToken
        // become checkCaptcha's token and captchaCode arguments.
        if (mode == AuthCodeDialogFragment.defaultFrom) {
            checkCaptchaCode(token, captchaCode, pstToken);
        } else {
            checkCaptcha(captchaCode, pstToken);
        }
    }

    public void checkCaptcha(String token, String captchaCode) { //验证码校验
        captchaService.requestIamVerify(token, captchaCode)
                .compose(RxHelper.<IamBaseResponse>singleModeThread(view))
                .subscribe(new KNetObserver<IamBaseResponse>() {
                    @Override
                    public void onStart(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onResult(IamBaseResponse iamBaseResponse) {

                        handleResponse(iamBaseResponse);
                    }

                    public void handleResponse(IamBaseResponse response) {
                        if (response.getStatus() == 200) {
                            getView(CaptchaPresenter.this).onCaptchaVerified();
                        } else {
                            if (response.getError().getCode() == 20034) {
                                //需要降级
                                getView(CaptchaPresenter.this).needDegraded();
                            } else {
                                // Errors other than 20034 show the server's own message here,
                                // whereas failed image requests show a fixed text.
                                getView(CaptchaPresenter.this).showCaptchaError(response.getError().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView(CaptchaPresenter.this).showCaptchaError("验证码校验失败，请重试");
                    }
                });
    }

    public void checkCaptchaCode(String token, String captchaCode, String pstToken) { //验证码校验
        captchaService.checkCaptcha2(token, captchaCode, pstToken)
                .compose(RxHelper.<CheckCaptchaResponse>singleModeThread(view))
                .subscribe(new KNetObserver<CheckCaptchaResponse>() {
                    @Override
                    public void onStart(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onResult(CheckCaptchaResponse response) {

                        handleResponse(response);
                    }

                    public void handleResponse(CheckCaptchaResponse response) {
                        // Codes are tested in this order: 200 marks the entry verified, 1000 shows
                        // a fixed retry text, 121019 shows the server message and reloads the
                        // image, 20034 degrades, and any other code shows the server message. For
                        // example, code 121019 calls showCaptchaErrorAndReload(response.getMsg()).
                        if (response.getCode() == 200) {
                            getView(CaptchaPresenter.this).onCaptchaVerified();
                        } else if (response.getCode() == 1000) {
                            getView(CaptchaPresenter.this).showCaptchaError("验证码校验失败，请重试");
                        } else if (response.getCode() == 121019) {
                            getView(CaptchaPresenter.this).showCaptchaErrorAndReload(response.getMsg());
                        } else {
                            if (response.getCode() == 20034) {
                                //需要降级
                                getView(CaptchaPresenter.this).needDegraded();
                            } else {
                                getView(CaptchaPresenter.this).showCaptchaError(response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On a transport failure the msg argument is ignored and the fixed text is
                        // shown.
                        getView(CaptchaPresenter.this).showCaptchaError("验证码校验失败，请重试");
                    }
                });
    }

}
