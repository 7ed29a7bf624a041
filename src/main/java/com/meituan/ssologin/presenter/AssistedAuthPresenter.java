/*
 * Drives the assisted-device step of login for a LoginView. Each request goes through a
 * PwdLoginImpl, and its results become view calls. checkAssisted fetches the assisted-auth state
 * and caches a successful response in assistedResponse. isAssisted reads that cache, and
 * checkYodaCode takes its login ticket from it, so checkAssisted must have succeeded before
 * checkYodaCode runs. getYodaCode, login and loginWithAccount send independent requests whose
 * outcomes go straight to the view. Every subscription adds its Disposable to the inherited
 * disposables collection in onStart.
 */
package com.meituan.ssologin.presenter;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.impl.PwdLoginImpl;
import com.meituan.ssologin.LoginEnv;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.LoginView;

import io.reactivex.disposables.Disposable;

/**
 * 设备辅助鉴权
 */
public class AssistedAuthPresenter extends BasePresenter {
    /**
     * Static Robust hook read at the start of each method and callback; when PatchProxy.isSupport
     * reports a patch, accessDispatch runs the patch and the method returns without running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every result, server error and network failure from the requests started here.
     */
    private LoginView view;

    /**
     * Created once in the constructor and shared by all requests this presenter sends.
     */
    private PwdLoginImpl loginService;

    /**
     * Last checkAssisted response whose code was 200. It stays null until then, each later success
     * overwrites it, and a failed check leaves the old value in place.
     */
    private AssociateAssistedRequestCodeResponseVO assistedResponse;

    public AssistedAuthPresenter(LoginView view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2922ae94a8fa9e360fada9922ee1785f", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2922ae94a8fa9e360fada9922ee1785f");
        return;
            }
        // These assignments are skipped when a patch takes over the constructor, and then view and
        // loginService stay null.
        this.view = view;
        loginService = new PwdLoginImpl();
    }

    /**
     * Returns true only when a cached response exists, its data is present and its status is 1.
     * Before any successful check, with missing data, or with any other status, it returns false.
     */
    public boolean isAssisted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80d165de750e63316911648e102fb4de", 4611686018427387904L)) {
                    // The patched version returns a boxed Boolean, which is unboxed here.
                    return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80d165de750e63316911648e102fb4de");
                }
        // The checks short-circuit from left to right, so getStatus is reached only when both the
        // response and its data exist.
        return assistedResponse != null && assistedResponse.getData() != null && assistedResponse.getData().getStatus() == 1;
    }

    // 辅助设备登录
    public void checkAssisted(String ticket, boolean switchAccountEnable) {
        // The boolean is packed as byte 1 or 0 so it can travel in the Object array handed to the
        // patch hook.
        Object[] objArr = {ticket, switchAccountEnable ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "173d518a3a8e1c63ff307d3ee72b465b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "173d518a3a8e1c63ff307d3ee72b465b");
                    return;
                }
        // With switchAccountEnable true, the check is silent. The thread transform gets no view, a
        // non-200 code is only logged and a network failure is ignored, but a 200 response is
        // still cached for isAssisted. With false, results and failures are shown on the view.
        if (switchAccountEnable) {
            // 静默检查，不回调界面
            loginService.checkAssisted2(ticket).compose(RxHelper.singleModeThread()).subscribe(new KNetObserver() {
                @Override
                public void onResult(Object result) {
                    // Casts the untyped result to the assisted response type; a result of any
                    // other type would throw ClassCastException here.
                    handleAssisted((AssociateAssistedRequestCodeResponseVO) result);
                }

                public void handleAssisted(AssociateAssistedRequestCodeResponseVO response) {
                    Object[] objArr = {response};
                    ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f7a02039330da48e373456b31e1d93dd", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f7a02039330da48e373456b31e1d93dd");
                                return;
                            }
                    // Only a 200 code replaces the cached response, and this branch never touches
                    // the view.
                    if (response.getCode() == 200) {
                        assistedResponse = response;
                    } else {
                        Log.d("AuthListPresenter", "checkAssisted code=" + response.getCode());
                    }
                }

                // Failures are dropped, so assistedResponse keeps whatever it held before the
                // call.
                @Override
                public void onFailure(String errorMsg) {
                }

                @Override
                public void onStart(Disposable disposable) {
                    Object[] objArr = {disposable};
                    ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "37ecec3c1bd11f308220c7354819d3e0", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "37ecec3c1bd11f308220c7354819d3e0");
                                return;
                            }
                    // Adds the subscription to the inherited disposables collection, alongside
                    // every other request this presenter starts.
                    disposables.add(disposable);
                }
            });
        } else {
            // Passes the view to the thread transform, unlike the silent branch above.
            loginService.checkAssisted2(ticket).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {
                @Override
                public void onResult(Object result) {
                    handleAssisted((AssociateAssistedRequestCodeResponseVO) result);
                }

                public void handleAssisted(AssociateAssistedRequestCodeResponseVO response) {
                    Object[] objArr = {response};
                    ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7978257aafac58d6c2909d92e4faa176", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7978257aafac58d6c2909d92e4faa176");
                                return;
                            }
                    if (response.getCode() == 200) {
                        assistedResponse = response;
                        // Caches the response before handing its data's URL to the view, so a call
                        // to isAssisted made while the view reacts already sees the new state.
                        view.showInfo(response.getData().getUrl());
                    } else {
                        // The server's code and message reach the view unchanged, and the code is
                        // also logged.
                        view.showErrorCode(response.getCode(), response.getMsg());
                        Log.d("AuthListPresenter", "checkAssisted code=" + response.getCode());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    Object[] objArr = {errorMsg};
                    ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4415b2442d4fad6a17caeedfa5253342", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4415b2442d4fad6a17caeedfa5253342");
                                return;
                            }
                    // A transport failure is shown as code -1 with a fixed network-error message;
                    // the errorMsg received is not passed on.
                    view.showErrorCode(-1, "网络异常");
                }

                @Override
                public void onStart(Disposable disposable) {
                    Object[] objArr = {disposable};
                    ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc35aa8920ad874273f435599242bbef", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc35aa8920ad874273f435599242bbef");
                                return;
                            }
                    // Registered the same way as in the silent branch.
                    disposables.add(disposable);
                }

            });
        }
    }

    // 使用辅助鉴权票据登录
    public void checkYodaCode(String account, RiskRuleLoginContext context) {
        // Logs in with the ticket from the response cached by checkAssisted. assistedResponse and
        // its data are read directly, so a successful check must come before this call.
        Object[] objArr = {account, context};
        ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "570b42eb2a12d04091157d72d983016f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "570b42eb2a12d04091157d72d983016f");
                    return;
                }
        // Builds the request from the risk context, the account and the cached ticket instead of a
        // password.
        LoginUserVO vo = new LoginUserVO(context, account, assistedResponse.getData().getTicket());
        // Only when LoginEnv is enabled are auth style, client id and tgc copied onto the request;
        // otherwise those fields stay unset.
        if (LoginEnv.isEnabled()) {
            vo.setAuthStyle(LoginEnv.authStyle);
            vo.setClientId(LoginEnv.clientId);
            vo.setTgc(LoginEnv.tgc);
        }

        loginService.assistLogin(vo).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {
            @Override
            public void onResult(Object response) {
                // Casts the result to LoginResponse before branching on its code.
                handleLogin((LoginResponse) response);
            }

            public void handleLogin(LoginResponse loginResponse) {
                Object[] objArr = {loginResponse};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b2fd07f70d3e7c627cd9a2a0e9f3ae67", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b2fd07f70d3e7c627cd9a2a0e9f3ae67");
                    return;
                }
                if (loginResponse.getCode() == 200) {

                    view.onLoginSuccess(loginResponse);
                } else if (loginResponse.getCode() == 200242) {
                    view.showError(loginResponse.getData().getTodoCheckUrl() == null ? "" : loginResponse.getData().getTodoCheckUrl());
                } else {
                    view.showErrorCode(loginResponse.getCode(), loginResponse.getMsg());
                    Log.d("AuthListPresenter", "checkYodaCode =" + loginResponse.getCode());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Object[] objArr = {errorMsg};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "42bf52780deaf5ed2ed359b1de0756d9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "42bf52780deaf5ed2ed359b1de0756d9");
                    return;
                }
                // Network failure is reported as code -1 with a fixed message, as in the other
                // requests.
                view.showErrorCode(-1, "网络异常");

            }

            @Override
            public void onStart(Disposable disposable) {
                Object[] objArr = {disposable};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3672ea2d267cc95fce672fb3cf99b4b0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3672ea2d267cc95fce672fb3cf99b4b0");
                    return;
                }
                // Keeps the login subscription with the other disposables.
                disposables.add(disposable);

            }

        });
    }

    /**
     * Requests a request code for the account and context. type is never sent to the server; it is
     * captured by the observer and only passed through to showErrorWithType with that code.
     */
    public void getYodaCode(String account, RiskRuleLoginContext context, int type) {
        Object[] objArr = {account, context, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6a57b646d623269abf10a9b1aac0987b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6a57b646d623269abf10a9b1aac0987b");
                    return;
                }

        loginService.requestYodaCode(account, context).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {
            @Override
            public void onResult(Object response) {
                // Casts the untyped result to YodaCodeResponse.
                handleYodaCode((YodaCodeResponse) response);
            }

            public void handleYodaCode(YodaCodeResponse yodaCodeResponse) {
                Object[] objArr = {yodaCodeResponse};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "032508dee33c48fa9c58adae3d3f371d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "032508dee33c48fa9c58adae3d3f371d");
                            return;
                        }
                if (yodaCodeResponse.getCode() == 200) {
                    // For example, with type 2 and a 200 response, the view receives the
                    // response's request code together with 2.
                    view.showErrorWithType(yodaCodeResponse.getData().getRequestCode(), type);
                } else { // 异常报错
                    // A non-200 code goes to the view with the server's message and is then
                    // logged; no request code is delivered.
                    view.showErrorCode(yodaCodeResponse.getCode(), yodaCodeResponse.getMsg());
                    Log.d("AuthListPresenter", "getYodaCode code=" + yodaCodeResponse.getCode());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Object[] objArr = {errorMsg};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "234235205c2b936eda1606141701724c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "234235205c2b936eda1606141701724c");
                            return;
                        }
                // A transport failure yields code -1 and a fixed message; type is not reported.
                view.showErrorCode(-1, "网络异常");

            }

            @Override
            public void onStart(Disposable disposable) {
                Object[] objArr = {disposable};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ae69a77e843d72b54c4187e8881ca3e5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ae69a77e843d72b54c4187e8881ca3e5");
                            return;
                        }
                // Stores the subscription in the shared disposables collection.
                disposables.add(disposable);

            }
        });
    }

    /**
     * Sends account, password and authToken through checkYodaCodeResponse, and a 200 result
     * completes login on the view. loginWithAccount builds the same request but sends it to
     * checkDeviceYodaResponse and moves the view to its next step instead.
     */
    public void login(String account, String password, String authToken, RiskRuleLoginContext context) {
        Object[] objArr = {account, password, authToken, context};
        ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a151d22a33ac2cae0ac5e58b3da2bbe5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a151d22a33ac2cae0ac5e58b3da2bbe5");
                    return;
                }
        // Built from the credentials rather than the cached assisted ticket, so this path does not
        // depend on checkAssisted.
        LoginUserVO vo = new LoginUserVO(account, password, authToken, context);
        // Same optional copy of LoginEnv values as in checkYodaCode.
        if (LoginEnv.isEnabled()) {
            vo.setAuthStyle(LoginEnv.authStyle);
            vo.setClientId(LoginEnv.clientId);
            vo.setTgc(LoginEnv.tgc);
        }

        loginService.checkYodaResponse(vo).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {

            @Override
            public void onResult(Object response) {
                handleLogin((LoginResponse) response);
            }

            public void handleLogin(LoginResponse loginResponse) {
                Object[] objArr = {loginResponse};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b19e6a626a0736637f277de3967f4d49", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b19e6a626a0736637f277de3967f4d49");
                            return;
                        }
                // Code 200 calls onLoginSuccess with the whole response.
                if (loginResponse.getCode() == 200) {
                    view.onLoginSuccess(loginResponse);
                } else if (loginResponse.getCode() == 200242) {
                    view.showError(loginResponse.getData().getTodoCheckUrl() == null ? "" : loginResponse.getData().getTodoCheckUrl());
                } else {
                    // Any other code is shown with the server's message, then logged.
                    view.showErrorCode(loginResponse.getCode(), loginResponse.getMsg());
                    Log.d("AuthListPresenter", "checkYodaCode =" + loginResponse.getCode());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Object[] objArr = {errorMsg};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a6bd5d719ec9dfa36d1c7dcf59b0f177", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a6bd5d719ec9dfa36d1c7dcf59b0f177");
                            return;
                        }
                // Transport failure is shown as code -1 with the fixed network-error text.
                view.showErrorCode(-1, "网络异常");
            }

            @Override
            public void onStart(Disposable disposable) {
                Object[] objArr = {disposable};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8dd3797e1689d477e7432094b78a886e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8dd3797e1689d477e7432094b78a886e");
                            return;
                        }
                // Keeps this subscription with the presenter's other disposables.
                disposables.add(disposable);
            }
        });
    }

    /**
     * Same request shape as login, sent to checkDeviceYodaResponse. Here a 200 code leads to the
     * view's next step rather than a finished login.
     */
    public void loginWithAccount(String account, String password, String authToken, RiskRuleLoginContext context) {
        Object[] objArr = {account, password, authToken, context};
        ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ba9c312c0fa37edcd729ce8b607535e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ba9c312c0fa37edcd729ce8b607535e");
                    return;
                }
        // Built from account, password, token and context, and independent of any cached assisted
        // response.
        LoginUserVO vo = new LoginUserVO(account, password, authToken, context);
        // Environment fields are copied only when LoginEnv is enabled.
        if (LoginEnv.isEnabled()) {
            vo.setAuthStyle(LoginEnv.authStyle);
            vo.setClientId(LoginEnv.clientId);
            vo.setTgc(LoginEnv.tgc);
        }

        loginService.checkDeviceYodaResponse(vo).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver() {

            @Override
            public void onResult(Object response) {
                handleLogin((LoginResponse) response);
            }

            public void handleLogin(LoginResponse loginResponse) {
                Object[] objArr = {loginResponse};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "49458140e4672cc448849810a6f120bf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "49458140e4672cc448849810a6f120bf");
                    return;
                }
                if (loginResponse.getCode() == 200) {
                    // A 200 code here calls onNextStep rather than onLoginSuccess, so the view
                    // does not treat the login as finished.
                    view.onNextStep(loginResponse);
                } else if (loginResponse.getCode() == 200242) {
                    view.showError(loginResponse.getData().getTodoCheckUrl() == null ? "" : loginResponse.getData().getTodoCheckUrl());
                } else {
                    // Other codes are shown with the server's message and logged.
                    view.showErrorCode(loginResponse.getCode(), loginResponse.getMsg());
                    Log.d("AuthListPresenter", "checkYodaCode =" + loginResponse.getCode());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Object[] objArr = {errorMsg};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0cb443cc226dbd2db457e4ea03618464", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0cb443cc226dbd2db457e4ea03618464");
                            return;
                        }
                // A network failure is reported with code -1 and the fixed message.
                view.showErrorCode(-1, "网络异常");
            }

            @Override
            public void onStart(Disposable disposable) {
                Object[] objArr = {disposable};
                ChangeQuickRedirect changeQuickRedirect = AssistedAuthPresenter.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "67968d684455099bf4194b4497549af4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "67968d684455099bf4194b4497549af4");
                            return;
                        }
                // Adds the subscription to the shared disposables, like every other request here.
                disposables.add(disposable);
            }
        });
    }
}
