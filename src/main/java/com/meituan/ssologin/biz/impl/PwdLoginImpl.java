/*
 * Groups password login and its follow-up calls: sending the login, fetching an encryption key, a
 * no-argument degraded-method query, requesting and checking Yoda codes, assisted login, to-do
 * login checks and the assisted-code association. Every method forwards to the service from
 * getService() after a PatchProxy hot-patch check that can return a patched result instead. Most
 * methods pass their parameter through unchanged. Four build a request object first, and
 * checkAssisted2 also reads the client id from the shared SsoManager.instance configuration.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.ServiceFactory;
import com.meituan.ssologin.SsoManager;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.AssociateAssistedRequestCodeRequestDTO;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.PwdLoginRequest;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;

public class PwdLoginImpl extends ServiceFactory {
    // Hot-patch redirect used by Robust's PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    public io.reactivex.Observable<LoginResponse> pwdLogin2(String account, String password, String encryptionType, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] args = {account, password, encryptionType, riskRuleLoginContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "92e40dcf6654aa161d0b3f13c654534c", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "92e40dcf6654aa161d0b3f13c654534c");
        }
        // Unlike fetchEncryptionKey below, this uses the PwdLoginRequest constructor that also
        // takes encryptionType.
        PwdLoginRequest request = new PwdLoginRequest(account, password, encryptionType, riskRuleLoginContext);
        return getService().pwdLogin(request);
    }

    public io.reactivex.Observable<EncryptionKeyResponse> fetchEncryptionKey(String account, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] args = {account, riskRuleLoginContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5db95fa2726b97a4d164632565c978dc", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "5db95fa2726b97a4d164632565c978dc");
        }
        // Passes an empty password string, not null, to the three-argument PwdLoginRequest
        // constructor; no encryption type is given.
        PwdLoginRequest pwdLoginRequest = new PwdLoginRequest(account, "", riskRuleLoginContext);
        return getService().getEncryptionKey(pwdLoginRequest);
    }

    public io.reactivex.Observable<DegradedResponse> fetchDegradedMethod() {
        // An empty array, not null, is handed to PatchProxy because this method has no parameters.
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "323f19a0a9f42d00982a92c6978297b5", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "323f19a0a9f42d00982a92c6978297b5");
        }
        return getService().getDegradedMethod();
    }

    public io.reactivex.Observable<YodaCodeResponse> requestYodaCode(String mistAccountName, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] args = {mistAccountName, riskRuleLoginContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "96f1e728221545583fcfacb0c041256d", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "96f1e728221545583fcfacb0c041256d");
        }
        // The LoginUserVO constructor takes the context first and the account name second, the
        // reverse of this method's parameter order.
        return getService().getYodaRequestCode(new LoginUserVO(riskRuleLoginContext, mistAccountName));
    }

    public io.reactivex.Observable<LoginResponse> checkYodaResponse(LoginUserVO loginUserVO) {
        Object[] args = {loginUserVO};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a92174d11870def90b4db439785ebaf1", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "a92174d11870def90b4db439785ebaf1");
        }
        // Forwards a caller-built LoginUserVO to chechYodaResponse; unlike requestYodaCode, no
        // value object is built here.
        return getService().chechYodaResponse(loginUserVO);
    }

    public io.reactivex.Observable<LoginResponse> checkDeviceYodaResponse(LoginUserVO loginUserVO) {
        Object[] args = {loginUserVO};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "63b571cfaad04d36a5acefa63fd38781", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "63b571cfaad04d36a5acefa63fd38781");
        }
        // Same flow as checkYodaResponse, but the value object goes to the separate
        // chechDeviceYodaResponse call.
        return getService().chechDeviceYodaResponse(loginUserVO);
    }

    public io.reactivex.Observable<LoginResponse> assistLogin(LoginUserVO loginUserVO) {
        Object[] args = {loginUserVO};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ea14fdfb69a7989416be6810b404d73d", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "ea14fdfb69a7989416be6810b404d73d");
        }
        // The LoginUserVO is forwarded to loginAssistResponse without change.
        return getService().loginAssistResponse(loginUserVO);
    }

    public io.reactivex.Observable<LoginResponse> checkTodoLogin2(CheckTodoRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6eb452a76fcda7afe4b71987160abf88", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "6eb452a76fcda7afe4b71987160abf88");
        }
        // The CheckTodoRequest is sent as given to checkTodoLogin.
        return getService().checkTodoLogin(request);
    }

    public io.reactivex.Observable<AssociateAssistedRequestCodeResponseVO> checkAssisted2(String mistssoid) {
        Object[] args = {mistssoid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5d5f9899a5b675baf47d3c4f6aeb5d9f", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "5d5f9899a5b675baf47d3c4f6aeb5d9f");
        }
        // Without a configuration on the shared SsoManager.instance there is no client id to send,
        // so the call stops here.
        if (SsoManager.instance.getConfig() == null) {
            // Returns null rather than an Observable, so callers must null-check before
            // subscribing or they will get a NullPointerException.
            return null;
        }
        // getConfig() is read again here rather than kept from the check above; the request pairs
        // mistssoid with that configuration's client id.
        return getService().checkAssisted(new AssociateAssistedRequestCodeRequestDTO(mistssoid, SsoManager.instance.getConfig().getClientId()));
    }
}
