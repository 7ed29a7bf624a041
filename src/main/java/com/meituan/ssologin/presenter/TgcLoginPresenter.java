/*
 * Runs two account and password login requests through TgcLoginImpl and routes each server code to
 * a TgcLoginView held only weakly. login() handles a plain reply: 200 is success, 302 is a
 * redirect, and anything else is shown as info. loginWithAuth() may instead get a challenge, in
 * which case it first saves the credentials and auth style in static LoginEnv fields and then asks
 * the view for the second factor. Both requests add their Disposable to the inherited set, and
 * detachView() drops the reference so later callbacks find no view.
 */
package com.meituan.ssologin.presenter;

import com.meituan.ssologin.biz.impl.TgcLoginImpl;
import com.meituan.ssologin.LoginEnv;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.view.api.TgcLoginView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

public class TgcLoginPresenter extends BasePresenter {

    /**
     * A weak reference lets the view be collected while a request is in flight, so get() may
     * return null.
     */
    private WeakReference<TgcLoginView> viewRef;
    private TgcLoginImpl tgcLoginBiz;

    public TgcLoginPresenter(TgcLoginView viewRef) {
        this.viewRef = new WeakReference<>(viewRef);
        tgcLoginBiz = new TgcLoginImpl();
    }

    public void detachView() {
        // After this, the auth flow and both failure handlers return without touching a view.
        viewRef = null;
    }

    public void login(String account, String password) {
        TgcLoginRequest request = new TgcLoginRequest(account, password);

        // Unlike DevicePresenter, the thread transformer here takes no view.
        tgcLoginBiz.fetchSsoId(request).compose(RxHelper.singleModeThread()).subscribe(new KNetObserver() {
            @Override
            public void onResult(Object result) {
                this.handleResponse((TgcLoginResponse) result);
            }

            private void handleResponse(TgcLoginResponse response) {
                try {
                    TgcLoginView view = viewRef.get();
                    // Codes come from the body's code field, not the HTTP status: 200 succeeds,
                    // 302 hands the redirect URL from data to showError, and any other code shows
                    // the server message.
                    if (response.getCode() == 200){
                        //login success
                        view.onTgcLoginSuccess(response);
                    }
                    else if (response.getCode() == 302){
                        view.showError(response.getData().getRedirectUrl());
                    }
                    else {
                        view.showInfo(response.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // The failure is logged with a class tag first, then shown only if the view is
                // still attached and not yet collected.
                DeviceUiUtils.logWithClassTag(this, "降级到新版大象登录流程" + message);
                if (TgcLoginPresenter.this.viewRef != null) {
                    TgcLoginView view = TgcLoginPresenter.this.viewRef.get();
                    if (view != null) {
                        view.showInfo(message);
                    }
                }
            }

            @Override
            public void onStart(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * The parameters are final because the observer copies them into LoginEnv when a challenge
     * arrives.
     */
    public void loginWithAuth(final String account, final String password) {
        TgcLoginRequest request = new TgcLoginRequest(account, password);
        tgcLoginBiz.fetchSsoIdAuth(request).compose(RxHelper.singleModeThread())
                .subscribe(new KNetObserver() {
                    @Override
                    public void onResult(Object result) {
                        this.handleAuthResponse((TgcLoginResponse) result);
                    }

                    private void handleAuthResponse(TgcLoginResponse response) {
                        try {
                            if (viewRef == null){
                                return;
                            }
                            TgcLoginView view = viewRef.get();
                            if (response.getCode() == 200){
                                // A 200 with type "auth" is a challenge, not a login; any other
                                // type counts as success.
                                if ("auth".equals(response.getData().getType())){
                                    List<String> authWay = response.getData().getAuthWay();
                                    String mobile = response.getData().getMobile();
                                    String interCode = response.getData().getInterCode();
                                    // A missing mobile or intercode becomes an empty string, so
                                    // the view never gets null for them.
                                    mobile = mobile == null ? "" : mobile;
                                    interCode = interCode == null ? "" : interCode;

                                    // These static fields are set before onTgcChallenge, so they
                                    // already hold this attempt's values when the view reacts.
                                    LoginEnv.account = account;
                                    LoginEnv.password = password;
                                    LoginEnv.authStyle = response.getData().getAuthStyle();

                                    //request auth
                                    view.onTgcChallenge(response.getCode(), response.getMsg(), response.getData().getAccount(), authWay, mobile, interCode,response.getData().getFactorList());
                                }else {
                                    //login success
                                    view.onTgcLoginSuccess(response);
                                }
                            }else if (response.getCode() == 20102) {
                                // 20102 gets a fixed local message in place of the server's msg.
                                view.showErrorCode(response.getCode(), "tgc已过期，请重新登录");
                            }
                            else {
                                view.showErrorCode(response.getCode(), response.getMsg());
                            }
                        }catch (Exception e){
                            // Exceptions from a reply without data, or from a view that was
                            // collected, are only printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        DeviceUiUtils.logWithClassTag(this, "降级到新版大象登录流程" + message);
                        if (TgcLoginPresenter.this.viewRef != null) {
                            TgcLoginView view = TgcLoginPresenter.this.viewRef.get();
                            if (view != null) {
                                view.showInfo(message);
                            }
                        }
                    }

                    @Override
                    public void onStart(Disposable d) {
                        // Added so the inherited dispose() can clear this subscription.
                        disposables.add(d);
                    }
                });
    }
}
